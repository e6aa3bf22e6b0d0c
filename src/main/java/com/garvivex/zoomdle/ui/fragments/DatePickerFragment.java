package com.garvivex.zoomdle.ui.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {

    private static final String TAG = DatePickerFragment.class.getSimpleName();
    private TextView mBirthDate;

    public DatePickerFragment(TextView birthDate) {
        super();
        mBirthDate = birthDate;
    }

    // The system recreates a picker that was open (a change of language) without its field: it closes
    public DatePickerFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mBirthDate == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        String currentPickerDate = mBirthDate.getText().toString();
        if (!currentPickerDate.isEmpty()){
            String[] dateArray = currentPickerDate.split("/");
            if (dateArray.length >= 3){
                year = Integer.valueOf(dateArray[2]);
                day = Integer.valueOf(dateArray[0]);
                month = Integer.valueOf(dateArray[1]) - 1;
            }
        }

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Write the chosen date as dd/MM/yyyy
        monthOfYear++;
        String stringMonth = (monthOfYear < 10 ? "0": "")+monthOfYear;
        String stringDay = (dayOfMonth < 10 ? "0": "")+dayOfMonth;

        mBirthDate.setText(stringDay + "/" + stringMonth + "/" + year);

    }
}
