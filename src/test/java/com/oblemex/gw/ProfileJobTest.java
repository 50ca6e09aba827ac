package com.oblemex.gw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;

import com.oblemex.gw.home.activity.HomeActivity;
import com.oblemex.gw.login.activity.LanguageActivity;
import com.oblemex.gw.login.activity.LoginActivity;
import com.oblemex.gw.main.SplashActivity;
import com.oblemex.gw.member.activity.EditBirthdayActivity;
import com.oblemex.gw.member.activity.EditEmailActivity;
import com.oblemex.gw.member.activity.EditLanguageActivity;
import com.oblemex.gw.member.activity.EditNicknameActivity;
import com.oblemex.gw.member.activity.EditSexActivity;
import com.oblemex.gw.member.activity.MemberActivity;
import com.oblemex.gw.prepaid.activity.RechargeActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Each profile field is saved at the gateway and shown; a new language restarts the app in it. */
public class ProfileJobTest extends JobTest {

    @Test
    public void fieldsAreSavedAndShownAndANewLanguageRestartsTheApp() {
        LanguageActivity first = follow(open(SplashActivity.class), LanguageActivity.class);
        click(first, R.id.signupButton);
        LoginActivity login = follow(first, LoginActivity.class);
        type(login, R.id.login_input_msisdn, "0912345678");
        type(login, R.id.login_input_pw, "123456");
        click(login, R.id.login_submit);
        follow(login, HomeActivity.class);
        assertEquals("0", gateway.languageCode());

        MemberActivity member = open(MemberActivity.class);
        assertEquals("Mei", text(member, R.id.nickNameTextView));
        assertEquals(member.getString(R.string.female), text(member, R.id.sexTextView));

        click(member, R.id.nickNameLayout);
        EditNicknameActivity nickname = follow(member, EditNicknameActivity.class);
        type(nickname, R.id.nickNameEditText, "Lin");
        click(nickname, R.id.submitButton);
        returnTo(nickname, member);
        assertEquals("Lin", text(member, R.id.nickNameTextView));

        click(member, R.id.emailLayout);
        EditEmailActivity email = follow(member, EditEmailActivity.class);
        type(email, R.id.emailEditText, "lin@example");
        click(email, R.id.submitButton);
        assertEquals(email.getString(R.string.api_status_code_10005), dialogMessage());
        type(email, R.id.emailEditText, "lin@example.com");
        click(email, R.id.submitButton);
        returnTo(email, member);
        assertEquals("lin@example.com", text(member, R.id.emailTextView));

        click(member, R.id.birthdayLayout);
        EditBirthdayActivity birthday = follow(member, EditBirthdayActivity.class);
        click(birthday, R.id.birthdayEditText);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1988, 1, 29);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        click(birthday, R.id.submitButton);
        returnTo(birthday, member);
        assertEquals("1988/02/29", text(member, R.id.birthdayTextView));

        click(member, R.id.sexLayout);
        EditSexActivity sex = follow(member, EditSexActivity.class);
        choose(sex, R.id.sexSpinner, 1);
        click(sex, R.id.submitButton);
        returnTo(sex, member);
        assertEquals(member.getString(R.string.male), text(member, R.id.sexTextView));

        Map<String, String> saved = gateway.subscriber("0912345678");
        assertEquals("Lin|lin@example.com|1988/02/29|M",
                saved.get("NICKNAME") + "|" + saved.get("EMAIL") + "|" + saved.get("BIRTHDAY") + "|" + saved.get("GENDER"));

        click(member, R.id.recordButton);
        RechargeActivity records = follow(member, RechargeActivity.class);
        assertEquals(2, ((ViewGroup) records.findViewById(R.id.recordLayout)).getChildCount());
        click(member, R.id.receiptTextView);
        Intent receipt = shadowOf(member).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, receipt.getAction());
        assertEquals("https", receipt.getData().getScheme());

        click(member, R.id.languageLayout);
        EditLanguageActivity language = follow(member, EditLanguageActivity.class);
        choose(language, R.id.languageSpinner, 4);
        click(language, R.id.submitButton);
        assertEquals(language.getString(R.string.api_status_code_10022), dialogMessage());
        confirm();
        LoginActivity again = follow(follow(language, SplashActivity.class), LoginActivity.class);
        HomeActivity home = follow(again, HomeActivity.class);
        assertEquals("zh", home.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("4", gateway.languageCode());
    }
}
