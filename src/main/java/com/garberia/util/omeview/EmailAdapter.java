/*
 * Supplies suggestion rows for EmailAutoCompleteTextView: each array item is appended to the part
 * of the current text before its first '@', so the suggestions follow what is typed.
 */
package com.garberia.util.omeview;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garberia.blt.zenbp.R;

final class EmailAdapter extends ArrayAdapter {
	final EmailAutoCompleteTextView emailView;
	
    public EmailAdapter(EmailAutoCompleteTextView autocompleter, Context context, String[] emails) {
        super(context, R.layout.login_use_autocompleter_email_item, emails);
        this.emailView = autocompleter;
    }
    
    @Override
	public final View getView(int position, View convertView, ViewGroup parent) {   
        // Reuses a recycled row when one is given.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.login_use_autocompleter_email_item, null);
        }
        TextView emailTextView = (TextView) convertView.findViewById(R.id.user_login_email_tv);
        String userName = emailView.getText().toString();
        int i = userName.indexOf("@");
        if(i != -1) {
        	userName = userName.substring(0,i);
        }
        emailTextView.setText(userName+(String)getItem(position));
        Log.i("EmailAutoCompleteTextView", emailTextView.getText().toString());
        return convertView;
    }
}
