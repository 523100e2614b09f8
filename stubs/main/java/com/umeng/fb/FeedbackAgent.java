/*
 * Stand-in for the Umeng feedback SDK's FeedbackAgent: its feedback screen is a plain dialog with a text
 * field; there is no feedback server here, so what is sent is written to the log.
 */
package com.umeng.fb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

public class FeedbackAgent {
    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void startFeedbackActivity() {
        final EditText text = new EditText(context);
        text.setHint("Feedback");
        new AlertDialog.Builder(context).setTitle("Feedback").setView(text)
                .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i("FeedbackAgent", "feedback: " + text.getText());
                        Toast.makeText(context, "Feedback sent", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }
}
