/*
 * Queries the contacts provider for phone rows, sorted by the primary sort key, and turns each row
 * into a PhoneDto; a contact with several numbers appears once per number.
 */
package com.example.yangm.industrychain4.maxb.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.example.yangm.industrychain4.maxb.client.bean.PhoneDto;

import java.util.ArrayList;
import java.util.List;

/** Reads the address book (needs READ_CONTACTS). */
public class PhoneUtil {
    private Context context;

    public PhoneUtil(Context context) {
        this.context = context;
    }

    /** Every contact's name, number and sort key, in the address book's order of names. */
    public List<PhoneDto> getPhone() {
        List<PhoneDto> phoneDtos = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY}, null, null, Phone.SORT_KEY_PRIMARY);
        // A null cursor yields an empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                phoneDtos.add(new PhoneDto(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
            cursor.close();
        }
        return phoneDtos;
    }
}
