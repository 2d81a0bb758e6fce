/*
 * Holds the code field of the second login step; isValidate accepts any entry that is not empty
 * after trimming, and the field itself is public.
 */
package com.tellevel.wink.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tellevel.wink.R;

/**
 * Second login step: the code sent to the phone.
 */
public class FragmentPasscode extends Fragment {

    public EditText ediCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_passcode, container, false);
        ediCode = (EditText) view.findViewById(R.id.ediCode);
        return view;
    }

    /**
     * Works only after onCreateView; an entry of two spaces gives false, while " 12 " gives true.
     */
    public boolean isValidate() {
        return ediCode.getText().toString().trim().length() > 0;
    }
}
