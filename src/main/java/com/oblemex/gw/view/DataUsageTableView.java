/*
 * Table of remaining balance, remaining data amount and remaining days and hours, filled from
 * ApiFacade getters. Each constructor inflates the layout into this frame, binds the child views
 * and fills them once; refresh repeats the fill so callers can show newer values. Negative values
 * show a dash, and the amount and days sections are shown or hidden depending on which values are
 * non-negative.
 */
package com.oblemex.gw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.common.util.ApiFacade;
import app.common.util.PhoneUtils;

import com.oblemex.gw.R;

public class DataUsageTableView extends FrameLayout{
	/**
	 * Bound once by bindViews; updateViews relies on every one of them being present in the
	 * inflated layout.
	 */
	ViewGroup amountLayout, daysLayout;
	View amountDivider, daysDivider;
	TextView
			remainPriceText,
			remainPriceRemarkText,
			remainNetAmountText,
			remainNetAmountRemarkText,
			remainNetDailyDayText,
			remainNetDailyHourText,
			remainNetDailyRemarkText,
			unitDayText;
	
	public DataUsageTableView(Context context) {
		super(context);
		initViews();
	}
	
	public DataUsageTableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	public DataUsageTableView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}
	
	public DataUsageTableView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initViews();
	}
	
	private void initViews() {
		inflate(getContext(), R.layout.view_data_usage_table, this);
		bindViews();
		updateViews();
	}
	
	private void bindViews() {
		amountLayout = findViewById(R.id.amountLayout);
		daysLayout = findViewById(R.id.daysLayout);
		amountDivider = findViewById(R.id.amountDivider);
		daysDivider = findViewById(R.id.daysDivider);
		remainPriceText = findViewById(R.id.remainPriceTextView);
		remainPriceRemarkText = findViewById(R.id.remainPriceRemarkTextView);
		remainNetAmountText = findViewById(R.id.remainNetAmountTextView);
		remainNetAmountRemarkText = findViewById(R.id.remainNetAmountRemarkTextView);
		remainNetDailyDayText = findViewById(R.id.remainNetDailyDayTextView);
		remainNetDailyHourText = findViewById(R.id.remainNetDailyHourTextView);
		remainNetDailyRemarkText = findViewById(R.id.remainNetDailyRemarkTextView);
		unitDayText = findViewById(R.id.unitDay);
	}
	
	/**
	 * Reads every value fresh from ApiFacade on each call, so nothing is cached between refreshes.
	 */
	private void updateViews() {
		String dailyText = ApiFacade.getNetBalanceD();
		double balance = ApiFacade.getBalance();
		double dailyValue = ApiFacade.getNetBalanceDValue();
		double amountValue = ApiFacade.getNetBalanceFValue();
		String expiredDate = ApiFacade.getExpiredDate();
		String amountRemark = ApiFacade.getNetBalanceFExpiry();
		String dailyRemark = ApiFacade.getNetBalanceDExpiry();
		
		remainPriceRemarkText.setVisibility(expiredDate.isEmpty() ? GONE : VISIBLE);
		remainNetAmountRemarkText.setVisibility(amountRemark.isEmpty() ? GONE : VISIBLE);
		remainNetDailyRemarkText.setVisibility(dailyRemark.isEmpty() ? GONE : VISIBLE);
		
		remainPriceRemarkText.setText(expiredDate);
		remainNetAmountRemarkText.setText(amountRemark);
		remainNetDailyRemarkText.setText(dailyRemark);
		
		// negative values are shown as a dash
		if (balance < 0) {
			remainPriceText.setText("\u2014");
		} else {
			remainPriceText.setText(PhoneUtils.formatNumber(balance));
		}
		
		if (amountValue < 0) {
			remainNetAmountText.setText("\u2014");
		} else {
			remainNetAmountText.setText(PhoneUtils.formatNumber(amountValue));
		}
		
		// Plural unit above one: 1.5 shows the days unit, while 1 and 0.5 show the single-day
		// unit.
		if (dailyValue > 1) {
			unitDayText.setText(R.string.unit_days);
		} else {
			unitDayText.setText(R.string.unit_day);
		}
		
		// A negative dailyValue dashes both fields, but the numbers shown otherwise come from
		// dailyText.
		if (dailyValue < 0) {
			remainNetDailyDayText.setText("\u2014");
			remainNetDailyHourText.setText("\u2014");
		} else {
			// days and hours are given as "<days>.<hours>"
			long hours = 0;
			try {
				// "3.12" gives day "3" and hour "12", and "0.5" day "0" and hour "5".
				String[] parts = dailyText.split("\\.");
				// A negative day part such as "-2" leaves the day text as it was instead of
				// dashing it.
				if (Long.parseLong(parts[0]) >= 0) {
					remainNetDailyDayText.setText(parts[0]);
				}
				// With no hour part, as in "3", the hour text keeps its previous value.
				if (parts.length > 1 && !parts[1].isEmpty()) {
					try {
						hours = Long.parseLong(parts[1]);
						if (hours >= 0) {
							remainNetDailyHourText.setText(hours + "");
						}
					} catch (Exception e) {
						remainNetDailyHourText.setText("\u2014");
					}
				}
			} catch (Exception e) {
				remainNetDailyDayText.setText("\u2014");
				remainNetDailyHourText.setText("\u2014");
			}
		}
		
		if (dailyValue >= 0 && amountValue >= 0) {
			// 通話費用及剩餘時間兩者對應欄位都要顯示
			daysLayout.setVisibility(VISIBLE);
			amountLayout.setVisibility(VISIBLE);
			amountDivider.setVisibility(VISIBLE);
		} else {
			// 通話費用及剩餘時間兩者對應欄位只有一顯示
			if (dailyValue >= 0) {
				daysLayout.setVisibility(VISIBLE);
				amountLayout.setVisibility(GONE);
			} else {
				// Reached whenever dailyValue is negative, including when amountValue is negative
				// too, so the amount section stays visible even then.
				daysLayout.setVisibility(GONE);
				amountLayout.setVisibility(VISIBLE);
			}
			// The divider between the two sections is only needed when both are visible.
			amountDivider.setVisibility(GONE);
		}
		daysDivider.setVisibility(GONE);
	}
	
	/**
	 * Call after the ApiFacade values change; this view reads them only at construction and here.
	 */
	public void refresh() {
		updateViews();
	}
	
}
