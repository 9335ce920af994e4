/*
 * Shows the detail of one refund request and the actions available at its current status. onCreate
 * reads the logged-in user from the "usermessagefile" preferences and the order and seller values
 * from intent extras, then posts rec_ids, user_id and token to the refund/succeed endpoint on a
 * background thread. A reply with code 200 is kept in json, its data in object, and what=1 is sent
 * to handler. On the main thread, doData fills amounts, order number, time, reason and goods list,
 * then switches panels and buttons by goods_status. Status "5" starts a second request, whose
 * return address comes back as what=2 for doAddress.
 */
package com.example.yangm.industrychain4.activity_mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_mine.adapter.OrderDetailAdapter;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.activity_chat.chat.ChatActivity;
import com.example.yangm.industrychain4.maxb.chatui.utils.PreferenceManager;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RefundDetailActivity extends AppCompatActivity implements View.OnClickListener {
	
	/**退款编号*/
	String refund_id;
	
	private TextView refund_detail_aggree,//退款详情：退款已达成一致：
			refund_detail_progress,//退款处理进度
			refund_detail_time,//退款时间
			refund_detail_time2,//退款时间
			refund_detail_money,//退款金额
			  refund_detail_money2,//退款金额
			refund_detail_fail,//退款失败原因
			refund_detail_reason;//退款原因
	
	private TextView refund_detail_logistics,//填写退货物流

	refund_detail_address_name,//收货人姓名
			refund_detail_address_phone,//收货人电话
			refund_detail_address,//收货人地址

	refund_detail_ordernum;//订单编号

	/**
	 * rec_ids, imgUrl and goodsSum come from the intent and are only passed on, to the requests or
	 * to the next screens.
	 */
	private String rec_ids;
	private String imgUrl;
	private String goodsSum;
	/**
	 * Holds goods_status from the reply, or "5" when the reply had no data object; doData branches
	 * on it.
	 */
	private String progress;//退款状态
	String receiver_id;//出售方ID
	String total_price;//退款总价格
	String receiver_name;//出售方姓名
	String receiver_img;//出售方头像
	
	private LinearLayout seller_service,//联系卖家
					platform_service,//平台介入
					again_apply;//重新申请
	
	private LinearLayout refund_detail_linearlayout_goods,//物流列表
	refund_detail_linearlayout_address;//物流地址


	
	private ListView refund_detail_listview;
	
	/**
	 * array is the "arr" list inside object; object is the "data" part of the json reply.
	 */
	JSONArray array;//订单中所有商品信息的Jsonarray字符串
	JSONObject object;//订单详情Jsonobject
	JSONObject json;//订单详情Jsonobject
	String user_id;//登录用户的user_id
	String user_token;//登录用户的user_token
	String user_tou;//登录用户的user_tou
	String user_name;//登录用户的user_name;
	private ImageButton refund_detail_back;
	OrderDetailAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund_detail);

		StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
		StatusBarUtils.setAndroidNativeLightStatusBar(this, true);

		// Any missing preference key yields "", which is then sent as an empty request parameter.
		SharedPreferences p = getSharedPreferences("usermessagefile",MODE_PRIVATE);
		user_id = p.getString("user_id","");
		user_token = p.getString("user_token","");
		user_tou = p.getString("user_img","");
		user_name = p.getString(SpUtils.NICKNAME,"");

		rec_ids = getIntent().getStringExtra("rec_ids");
		imgUrl = getIntent().getStringExtra("imgUrl");
		goodsSum = getIntent().getStringExtra("goodsSum");


		receiver_id = getIntent().getStringExtra("receiver_id");
		receiver_name = getIntent().getStringExtra("receiver_name");
		receiver_img = getIntent().getStringExtra("receiver_tou");
		total_price = getIntent().getStringExtra("total_price");
		// Without this extra refund_id stays null, and string concatenation in the status-5
		// request sends it as the text "null".
		if (getIntent().getStringExtra("refund_id") != null){
			refund_id = getIntent().getStringExtra("refund_id");
		}



		// The request runs off the main thread and only touches the UI through handler. A parse
		// error, a missing code or a code other than 200 posts nothing, so the screen keeps its
		// layout defaults.
		new Thread(new Runnable() {
			@Override
			public void run() {
				BaseHttpUtils httpUtils = new BaseHttpUtils();
				String url = IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=refund%2Fsucceed";
				// Form body built by plain concatenation, e.g. rec_ids=12&user_id=3&token=abc.
				String parameter = "rec_ids="+rec_ids+"&user_id="+user_id+"&token="+user_token;
				String get = httpUtils.sendPost(url, parameter);
				Log.i("devlog退款详情555", "run: " + get);
				try {
					// json is assigned before the code check, so a parsed reply with another code
					// still leaves json non-null for the logistics tap, while object stays null.
					json = JSONObject.parseObject(get);
					if (json != null && json.getInteger("code") == 200){
						object = json.getJSONObject("data");
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					}

				}catch (Exception e){
				}
			}
		}).start();





		
		// Views are bound after the thread starts. That is still early enough, because the
		// main-thread handler runs messages only after onCreate returns.
		initView();//初始化布局
		
	}

	
	private void initView() {
		
				refund_detail_back = (ImageButton)findViewById(R.id.refund_detail_back);
				refund_detail_back.setOnClickListener(this);

				refund_detail_aggree = (TextView)findViewById(R.id.refund_detail_aggree);
				refund_detail_fail = (TextView)findViewById(R.id.refund_detail_fail);
				
				refund_detail_progress = (TextView)findViewById(R.id.refund_detail_progress);
				
				refund_detail_time = (TextView)findViewById(R.id.refund_detail_time);
				
				refund_detail_money = (TextView)findViewById(R.id.refund_detail_money);

				refund_detail_logistics = (TextView)findViewById(R.id.refund_detail_logistics);

				refund_detail_linearlayout_goods = (LinearLayout)findViewById(R.id.refund_detail_linearlayout_goods);
				refund_detail_linearlayout_address = (LinearLayout)findViewById(R.id.refund_detail_linearlayout_address);

				refund_detail_listview = (ListView) findViewById(R.id.refund_detail_listview);
				
				seller_service = (LinearLayout)findViewById(R.id.refund_detail_seller_service);
				
				platform_service = (LinearLayout)findViewById(R.id.refund_detail_platform_service);
				
				again_apply = (LinearLayout)findViewById(R.id.refund_detail_again_apply);

				refund_detail_logistics.setOnClickListener(this);
				seller_service.setOnClickListener(this);
				platform_service.setOnClickListener(this);
				again_apply.setOnClickListener(this);


				refund_detail_time2 = (TextView)findViewById(R.id.refund_detail_time2);
				refund_detail_money2 = (TextView)findViewById(R.id.refund_detail_money2);
				refund_detail_reason = (TextView)findViewById(R.id.refund_detail_reason);
				refund_detail_address_name = (TextView)findViewById(R.id.refund_detail_address_name);
				refund_detail_address_phone = (TextView)findViewById(R.id.refund_detail_address_phone);
				refund_detail_address = (TextView)findViewById(R.id.refund_detail_address);
				refund_detail_ordernum = (TextView)findViewById(R.id.refund_detail_ordernum);

		
	}

	/**
	 * Created on the main thread with no looper argument, so it runs on the main looper; what=1
	 * comes from the detail request and what=2 from the address request.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case 1:
					doData();
					break;
				case 2:
					// For what=2 obj is always a String, either "" or the JSON text of the address
					// data.
					String obj = msg.obj.toString();
					doAddress(obj);
					break;
			}
		}
	};
	
	/**
	 * object is null here only when the succeed reply had code 200 but no data object; progress
	 * then falls back to "5", which shows the return-address panel and requests the address.
	 */
	private void doData() {
		Log.i("devlog退款详情666666", "doData: " + object);
		if (object == null){
			progress = "5";
		}else{
			// res carries the order fields, and arr is the goods list given to OrderDetailAdapter.
			JSONObject res = object.getJSONObject("res");
			array = object.getJSONArray("arr");

			progress = res.getString("goods_status");//退款状态

			array.getJSONObject(0);

			// The amount comes from the total_price intent extra, not from the reply.
			refund_detail_money.setText("￥"+total_price);//退款金额
			refund_detail_money2.setText("￥"+total_price);//退款金额
			refund_detail_ordernum.setText(res.getString("pay_sn"));//订单编号

			// refund_time is in seconds and Date needs milliseconds, so "1500000000" becomes
			// 1500000000000. The pattern adds a space before and after the text, and formatting
			// uses the device's default time zone.
			SimpleDateFormat sdf = new SimpleDateFormat(" yyyy-MM-dd HH:mm:ss ");
			if (res.getString("refund_time") != null){
				refund_detail_time.setText(sdf.format(new Date(Long.parseLong(res.getString("refund_time")) * 1000)));
				refund_detail_time2.setText(sdf.format(new Date(Long.parseLong(res.getString("refund_time")) * 1000)));
			}

			if (res.getString("refund_reason") != null){
				refund_detail_reason.setText(res.getString("refund_reason"));
			}

			adapter = new OrderDetailAdapter(this, array);
			refund_detail_listview.setAdapter(adapter);

		}

		
		// The branch is chosen by string comparison; a status that matches none of them changes no
		// visibility and leaves the layout defaults.
		if ( progress.equals("4")) {//等待卖家处理
			refund_detail_linearlayout_goods.setVisibility(View.VISIBLE);
			refund_detail_linearlayout_address.setVisibility(View.GONE);
			refund_detail_time.setVisibility(View.VISIBLE);
			refund_detail_progress.setText("等待卖家处理中");
			seller_service.setVisibility(View.VISIBLE);
			platform_service.setVisibility(View.VISIBLE);
			again_apply.setVisibility(View.GONE);
		}else if (progress.equals("5")) {//等待物流
			refund_detail_linearlayout_address.setVisibility(View.VISIBLE);
			refund_detail_linearlayout_goods.setVisibility(View.GONE);
			refund_detail_progress.setText("请退货并填写物流信息");
			seller_service.setVisibility(View.VISIBLE);
			platform_service.setVisibility(View.VISIBLE);
			again_apply.setVisibility(View.GONE);

			// Posts what=2 with "" when the response is null, so doAddress leaves the fields
			// unchanged. It posts the data object as a string when present, and nothing when data
			// is missing or the reply is empty or not JSON.
			new Thread(new Runnable() {
				@Override
				public void run() {
					BaseHttpUtils utils = new BaseHttpUtils();
					String url = IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=refund%2Fprofile";
					String parameter = "user_id="+user_id+"&token="+user_token+"&rec_ids="+rec_ids+"&refund_id="+refund_id;
					String result = utils.sendPost(url, parameter);
					Log.i("devlog退款状态5", "run: " + result);
					if (result == null){
						JSONObject.parseObject(result);
						Message message = new Message();
						message.what = 2;
						message.obj = "";

						handler.sendMessage(message);
					}else{
						JSONObject object = null;
						try {
							object = JSONObject.parseObject(result);
						}catch (Exception e){
						}
						JSONObject data = object == null ? null : object.getJSONObject("data");
						if (data != null){
							Message message = new Message();
							message.what = 2;
							message.obj = object.getJSONObject("data").toString();

							handler.sendMessage(message);
						}
					}

				}
			}).start();


		}else if (progress.equals("6")) {//待卖家确认收货
			// The address panel is hidden again here, since the return goods have already been
			// sent at this status.
			refund_detail_linearlayout_address.setVisibility(View.GONE);
			refund_detail_linearlayout_goods.setVisibility(View.VISIBLE);
			refund_detail_progress.setText("待卖家确认收货");
			seller_service.setVisibility(View.VISIBLE);
			platform_service.setVisibility(View.VISIBLE);
			again_apply.setVisibility(View.GONE);
			
			//填写物流控件无法点击
			refund_detail_logistics.setClickable(false);
			
		}else if (progress.equals("7")) {//状态7不做处理
			
		}else if (progress.equals("8")) {//退款成功
			// Shows the goods list and time, and hides re-application, since the refund has
			// completed.
			refund_detail_linearlayout_goods.setVisibility(View.VISIBLE);
			refund_detail_linearlayout_address.setVisibility(View.GONE);
			refund_detail_progress.setText("退款成功(您的退款将在24小时内退回原支付账户)");
			refund_detail_time.setVisibility(View.VISIBLE);
			
			//联系卖家，平台介入可见，重新申请隐藏
			seller_service.setVisibility(View.VISIBLE);
			platform_service.setVisibility(View.VISIBLE);
			again_apply.setVisibility(View.GONE);
			
		}else if (progress.equals("9") || progress.equals("10")) {//退款失败
			refund_detail_linearlayout_goods.setVisibility(View.VISIBLE);
			refund_detail_linearlayout_address.setVisibility(View.GONE);
			refund_detail_progress.setText("退款失败");
			refund_detail_fail.setVisibility(View.VISIBLE);
			// object is non-null in this branch, because a null object forces progress to "5";
			// res1 is the same res object read above.
			JSONObject res1 = object.getJSONObject("res");
			refund_detail_fail.setText("失败原因："+res1.getString("seller_answer"));

			refund_detail_time.setVisibility(View.VISIBLE);

			again_apply.setVisibility(View.VISIBLE);

		}
		
	}

	/**
	 * Expects the JSON text of the profile reply's data object, with consignee, phone and address
	 * keys; "" or null leaves the fields unchanged.
	 */
	private void doAddress(String result) {
		if (result != null && !result.equals("")){
			JSONObject object = JSONObject.parseObject(result);

			refund_detail_address_name.setText(object.getString("consignee"));
			refund_detail_address_phone.setText(object.getString("phone"));
			refund_detail_address.setText(object.getString("address"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.refund_detail_again_apply:
				//重新申请
				// doData shows again_apply for statuses 9 and 10, but it is also on screen before
				// the detail has loaded, so the tap is ignored until then.
				if (object == null) break;
				// Passes the goods list as a JSON string of arr, so the next screen receives it as
				// text rather than as a JSONArray.
				Intent intent3 = new Intent(this,RefundServiceStyleActivity.class);
				intent3.putExtra("rec_ids",rec_ids);
				// Seller name and avatar come from the detail, not from the intent extras.
				intent3.putExtra("goods",object.getJSONArray("arr").toJSONString());
				intent3.putExtra("money",total_price);
				intent3.putExtra("receiver_id",receiver_id);//出售方ID
				intent3.putExtra("receiver_name",object.getString("company"));//出售方名称
				intent3.putExtra("receiver_img",object.getString("user_tou"));//出售方头像
				startActivity(intent3);
				break;
		case R.id.refund_detail_back:
			finish();
			break;
		case R.id.refund_detail_logistics:
			// Ignored while no detail reply has been read (not yet, or the request failed).
			if (json == null) break;
			
			Log.i("devlog退款申请商品数量", "onClick: "+goodsSum);
			
			//填写物流
			Intent intent = new Intent(RefundDetailActivity.this,RefundGoodsDetailActivity.class);
			// refund_id and rec_ids are read from the top level of the succeed reply, not from its
			// data object or from this screen's extras.
			intent.putExtra("refund_id", json.getString("refund_id"));
			intent.putExtra("rec_ids", json.getString("rec_ids"));
			intent.putExtra("imgUrl", imgUrl);
			intent.putExtra("goodsSum", goodsSum);
			startActivity(intent);
			// This screen closes after opening the logistics form, so going back from that form
			// skips past it.
			finish();
			
			break;
		case R.id.refund_detail_seller_service:

			//联系卖家
			Intent intent2 = new Intent(this,ChatActivity.class);
			// Chat with the seller uses the receiver values from the intent extras, together with
			// the logged-in user's name and avatar.
			intent2.putExtra("userId", receiver_id);
			intent2.putExtra(PreferenceManager.kChatUserNick, user_name);
			intent2.putExtra(PreferenceManager.kChatUserPic, user_tou);
			intent2.putExtra(PreferenceManager.kChatToUserNick, receiver_name);
			intent2.putExtra(PreferenceManager.kChatToUserPic, receiver_img);
			startActivity(intent2);
			break;
		case R.id.refund_detail_platform_service:
			//平台介入
			//获取平台介入ID
			new Thread(new Runnable() {
				@Override
				public void run() {
					BaseHttpUtils httpUtils = new BaseHttpUtils();
					String url = IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=chat/service";
					// Sends a GET with an empty parameter string; the endpoint takes no query
					// values here.
					String get = httpUtils.sendGet(url, "");
					try {
						JSONObject array = JSONObject.parseObject(get);
						if (array.getInteger("code") ==200){
							JSONObject object1 = array.getJSONObject("data");
							Intent intent1 = new Intent(RefundDetailActivity.this,ChatActivity.class);
							intent1.putExtra("userId",object1.getString("user_id"));
							intent1.putExtra(PreferenceManager.kChatUserNick, user_name);
							intent1.putExtra(PreferenceManager.kChatUserPic, user_tou);
							intent1.putExtra(PreferenceManager.kChatToUserNick, object1.getString("user_name"));
							intent1.putExtra(PreferenceManager.kChatToUserPic, object1.getString("user_tou"));
							startActivity(intent1);
						}
					}catch (Exception e){
					}
				}
			}).start();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		finish();
	}
}
