package com.oblemex.gw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;


import com.oblemex.gw.member.activity.EditEmailActivity;
import com.oblemex.gw.member.activity.EditNicknameActivity;
import com.oblemex.gw.member.activity.EditSexActivity;

import org.junit.Test;

public class ProfileRulesTest extends JobTest {

    static String saved(String field) {
        return gateway.subscriber("0987654321").get(field);
    }

    @Test
    public void theSexLabelIsSentAsItsCodeAndThePromptCannotBeSent() {
        logIn("0987654321", "654321");
        EditSexActivity sex = open(EditSexActivity.class);
        assertFalse(sex.findViewById(R.id.submitButton).isEnabled());
        choose(sex, R.id.sexSpinner, 2);
        click(sex, R.id.submitButton);
        assertEquals("F", saved("GENDER"));
    }

    @Test
    public void theNicknameIsCutToTwentyBytes() {
        logIn("0987654321", "654321");
        EditNicknameActivity nickname = open(EditNicknameActivity.class);
        type(nickname, R.id.nickNameEditText, "Mei \u7f8e\u73b2\u7f8e\u73b2\u7f8e\u73b2\u7f8e\u73b2");
        assertEquals("Mei \u7f8e\u73b2\u7f8e\u73b2\u7f8e", text(nickname, R.id.nickNameEditText));
        click(nickname, R.id.submitButton);
        assertEquals("Mei \u7f8e\u73b2\u7f8e\u73b2\u7f8e", saved("NICKNAME"));
    }

    @Test
    public void theEmailIsCheckedAndSentWithoutSurroundingSpaces() {
        logIn("0987654321", "654321");
        EditEmailActivity email = open(EditEmailActivity.class);
        type(email, R.id.emailEditText, "  budi@example.co.id ");
        click(email, R.id.submitButton);
        assertEquals("budi@example.co.id", saved("EMAIL"));
    }
}
