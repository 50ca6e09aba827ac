/*
 * Text view that holds a date, parses it from its own text on every text change, and opens a date
 * dialog on click. Picking a date writes the text back as zero-padded year/month/day, which
 * setText parses again and uses to rebuild the dialog, so the dialog reopens at the shown date.
 */
package com.oblemex.gw.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerSpinner extends AppCompatTextView implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
	private Context context;
	/**
	 * monthOfYear is 1-based, 1 for January, unlike the dialog and Calendar.
	 */
	private int year = 0, monthOfYear =0 , dayOfMonth = 0;
	private DatePickerDialog datePickerDialog;

	public DatePickerSpinner(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public DatePickerSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public DatePickerSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public int getYear() {
		return year;
	}

	public int getDayOfMonth() {
		return dayOfMonth;
	}

	public int getMonthOfYear() {
		return monthOfYear;
	}

	private void init() {
		// Splits on either separator, so yyyy/MM/dd and yyyy-MM-dd both parse; other text, or
		// non-numeric parts, falls back to today's date.
		String[] parts = getText().toString().split("[/-]");
		if (parts.length == 3) {
			try {
				setDate(
						Integer.parseInt(parts[0]),
						Integer.parseInt(parts[1]),
						Integer.parseInt(parts[2])
				);
			} catch (Exception e) {
				Calendar c = Calendar.getInstance();
				setDate(
						c.get(Calendar.YEAR),
						c.get(Calendar.MONTH) + 1,
						c.get(Calendar.DAY_OF_MONTH)
				);
			}
		} else {
			Calendar c = Calendar.getInstance();
			setDate(
					c.get(Calendar.YEAR),
					c.get(Calendar.MONTH) + 1,
					c.get(Calendar.DAY_OF_MONTH)
			);
		}
		setOnClickListener(this);
	}

	// monthOfYear is 1-based, the dialog expects a 0-based month
	private void setDate(int year, int monthOfYear, int dayOfMonth) {
		this.year = year;
		this.monthOfYear = monthOfYear;
		this.dayOfMonth = dayOfMonth;

		datePickerDialog =	new DatePickerDialog(getContext(),
				this, this.year, this.monthOfYear-1, this.dayOfMonth);
	}

	/**
	 * Fields are assigned one by one, so a bad middle part leaves the year already updated.
	 */
	private void parseDate(String date) {
		try {
			String[] parts = date.split("[/-]");
			if (parts.length == 3) {
				year = Integer.parseInt(parts[0]);
				monthOfYear = Integer.parseInt(parts[1]);
				dayOfMonth = Integer.parseInt(parts[2]);
			}
		} catch (Exception e) {
			// nothing
		}
	}

	@Override
	public void onClick(View v) {
		if (!datePickerDialog.isShowing()) {
			datePickerDialog.show();
		}
	}

	/**
	 * The dialog's month is 0-based, so month 2 becomes monthOfYear 3 before formatting.
	 */
	@Override
	public void onDateSet(DatePicker datePicker, int year, int month, int day) {
		this.year = year;
		monthOfYear = month+1;
		dayOfMonth = day;
		setText(String.format("%04d/%02d/%02d",
				this.year,
				this.monthOfYear,
				this.dayOfMonth));
	}

	/**
	 * Text with other than three parts keeps the previous year, month and day, and the dialog is
	 * rebuilt with them.
	 */
	@Override
	public void setText(CharSequence text, BufferType type) {
		parseDate(text.toString());
		setDate(year, monthOfYear, dayOfMonth);
		super.setText(text, type);
	}
}
