package com.evdazo.f3.android.util.base;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Intents of the system's phone, messages and contacts apps.
 */
public class IntentUtils {

    /** Opens the dialler with the number. */
    public static Intent startDial(String num) {
        // ACTION_DIAL only fills in the number. The user places the call, so no call permission is
        // needed.
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num));
    }

    /** Opens a new message to the number with the body. */
    public static Intent getSMS(String num, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + num));
        // Messaging apps read the text from the sms_body extra.
        intent.putExtra("sms_body", body);
        return intent;
    }

    /** Opens a new contact with the name and number filled in. */
    public static Intent getSaveContactIntent(String name, String num) {
        // The user still confirms the new contact in the contacts app.
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, num);
        return intent;
    }
}
