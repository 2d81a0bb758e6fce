/*
 * Holds the phone number field of the first login step. isValidate reads the field, trims it and
 * stores the result in phoneNumber, accepting any entry that has at least one non-space character.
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
 * First login step: the phone number.
 */
public class FragmentNumber extends Fragment {

    /** The number typed, set by isValidate. */
    public String phoneNumber;
    private EditText ediNumber;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_number, container, false);
        ediNumber = (EditText) view.findViewById(R.id.ediNumber);
        return view;
    }

    /**
     * Works only after onCreateView has found the field; an entry of only spaces leaves
     * phoneNumber empty and returns false.
     */
    public boolean isValidate() {
        phoneNumber = ediNumber.getText().toString().trim();
        return phoneNumber.length() > 0;
    }
}
