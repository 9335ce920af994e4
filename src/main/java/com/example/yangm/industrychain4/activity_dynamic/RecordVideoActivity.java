/*
 * Records a video while the user holds a button, using MovieRecorderView, then asks whether to
 * keep it. Pressing starts recording with a callback that the view calls when it ends recording by
 * itself. Releasing or cancelling stops recording, and a time count of 1 or less deletes the file
 * with a toast. Choosing yes posts a message to the handler, which returns the file's absolute
 * path under "path" with result code 44. Choosing no deletes the file and finishes. The isFinish
 * flag, set in onResume and cleared in onSaveInstanceState, decides whether that result is set.
 */
package com.example.yangm.industrychain4.activity_dynamic;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_dynamic.utils.MovieRecorderView;

public class RecordVideoActivity extends AppCompatActivity{

    private ImageButton record_video_back;
    private Button record_video__button;
    /**
     * finishActivity sets the result only while this is true. onResume sets it true, and
     * onSaveInstanceState and finishActivity set it false.
     */
    private boolean isFinish=true;


    private MovieRecorderView record_video_movie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_record_video);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);//界面顶部状态栏有像素的部分修改颜色
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        record_video_back = (ImageButton) findViewById(R.id.record_video_back);
        record_video__button = (Button) findViewById(R.id.record_video__button);
        record_video_movie = (MovieRecorderView) findViewById(R.id.record_video_movie);

        record_video_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is attached again on every resume. Returning true consumes each event, so
        // the button keeps receiving the UP or CANCEL that follows DOWN.
        record_video__button.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction()==MotionEvent.ACTION_DOWN){//按下
                        // The listener passed here runs when the recorder view ends recording by
                        // itself, not when the finger is released.
                        record_video_movie.record(new MovieRecorderView.OnRecordFinishListener() {
                            @Override
                            public void onRecordFinish() {
                                record_video_movie.stop();
                                // Looper.prepare gives the calling thread a message queue so the
                                // dialog can be built there. Looper.loop below then blocks this
                                // callback until the dismiss listener quits that loop.
                                Looper.prepare();
                                new AlertDialog.Builder(RecordVideoActivity.this).setTitle("是否保存视频")
                                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // Saving goes through the handler, which was created
                                                // with the activity, instead of calling
                                                // finishActivity directly.
                                                handler.sendEmptyMessage(1);
                                                dialogInterface.dismiss();
                                            }
                                        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Declining deletes the recorded file and closes without
                                        // setting a result.
                                        record_video_movie.getmRecordFile().delete();
                                        dialogInterface.dismiss();
                                        finish();
                                    }
                                }).show().setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        Looper.myLooper().quit();
                                    }
                                });
                                Looper.loop();
                            }
                        });
                    }else if(event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL){//抬起和取消
                        // A count above 1 is kept as a real recording. For example, 3 stops and
                        // asks, while 0 or 1 falls to the else branch, which deletes any file and
                        // closes with a "too short" toast.
                        if (record_video_movie.getTimeCount() > 1)
                        {
                            record_video_movie.stop();
                            new AlertDialog.Builder(RecordVideoActivity.this).setTitle("是否保存视频")
                                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            handler.sendEmptyMessage(1);
                                            dialogInterface.dismiss();
                                        }
                                    }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    record_video_movie.getmRecordFile().delete();
                                    dialogInterface.dismiss();
                                    finish();
                                }
                            }).show();
                        }else{
                            // getmRecordFile can be null here, so the delete is guarded.
                            if (record_video_movie.getmRecordFile() != null)
                                record_video_movie.getmRecordFile().delete();
                            record_video_movie.stop();
                            Toast.makeText(RecordVideoActivity.this, "拍摄时间过短", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                    return true;
                }
            });

                // Opens the gate again each time the activity returns to the foreground.
                isFinish=true;

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Once state is being saved, recording stops and the gate closes, so a later save message
        // will not set the result.
        isFinish=false;
        record_video_movie.stop();
    }

    /**
     * Every message, whatever its what value, ends the activity through finishActivity.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            finishActivity();
        };
    };

    /**
     * When the gate is open, this stops recording and returns the file's absolute path under
     * "path" with result code 44. In every case it then closes the gate and finishes, so a second
     * call sets nothing. setResult sends the intent back to whoever started this activity for a
     * result.
     */
    private void finishActivity() {
        if(isFinish){
            record_video_movie.stop();
            Intent intent=new Intent(RecordVideoActivity.this,SendDynamicActivity.class);
            Log.d("TAG", record_video_movie.getmRecordFile().getAbsolutePath());
            intent.putExtra("path",record_video_movie.getmRecordFile().getAbsolutePath());
            setResult(44,intent);
        }
        isFinish=false;
        finish();
    }
}
