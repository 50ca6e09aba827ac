/*
 * Member profile screen. updateViews fills the labels from ApiFacade, and each editable row opens
 * an edit screen; when onActivityResult matches a RESULT_OK by its request code, updateViews runs
 * again. Changing the avatar is a chain of steps: the picker writes to the avatar path,
 * PickPhotoCallback opens PhotoClipActivity on that path (3400), the clipped file is uploaded as
 * Base64 (4352), and on success AvatarSaveThread copies it into the image cache and refreshes the
 * views. Logout goes through a confirmation dialog and a server call under 4608 before returning
 * to login.
 */
package com.oblemex.gw.member.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import app.common.util.ApiFacade;
import app.common.util.AppUtils;
import app.common.util.ImagePicker;
import app.common.util.ImageUtils;
import app.common.util.LocaleUtils;
import app.config.AvatarPaths;
import app.gateway.response.ResponseBase;
import app.request.StatusMessages;

import com.oblemex.gw.R;
import com.oblemex.gw.activity.PhotoClipActivity;
import com.oblemex.gw.call.activity.PhoneCallActivity;
import com.oblemex.gw.main.BaseActivity;
import com.oblemex.gw.prepaid.activity.RechargeActivity;
import com.oblemex.gw.view.CircleImageView;
import com.oblemex.gw.view.DataUsageTableView;

public class MemberActivity extends BaseActivity implements View.OnClickListener {

    ViewGroup nickNameLayout;
    ViewGroup birthdayLayout;
    ViewGroup emailLayout;
    ViewGroup sexLayout;
    ViewGroup languageLayout;
    ImageButton phoneCallButton;

    TextView nickNameTextView;
    TextView welcomeTextView;
    TextView expiryDateTextView;
    TextView birthdayTextView;
    TextView sexTextView;
    TextView emailTextView;
    TextView phoneNumberTextView;
    TextView languageTextView;
    TextView versionTextView;
    TextView receiptTextView;

    Button recordButton;
    Button logoutButton;

    CircleImageView avatarImage;
    DataUsageTableView dataUsageView;

    ImagePicker photoPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        updateViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the data-usage table is refreshed on resume; the profile labels change only through
        // updateViews.
        dataUsageView.refresh();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker is built lazily on the first avatar tap, so results can arrive here before it
        // exists; once it exists, every result is passed to it.
        if (photoPicker != null) {
            photoPicker.onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == 3400) {
            if (resultCode == RESULT_OK) {
                // 更新頭像
                showWaiting();
                // The clipped image was saved back to the avatar path, so that file is read and
                // Base64-encoded for upload.
                ApiFacade.updatePicture(this, 4352,
                        ImageUtils.encodeFileToBase64(AvatarPaths.getAvatarPath(MemberActivity.this)), this);
            }
        } else {
            // Codes 3000, 3100, 3200 and 3300 belong to the email, birthday, nickname and gender
            // editors. Their returned extras are not read; updateViews reads every field from
            // ApiFacade again instead.
            if (resultCode == RESULT_OK && (requestCode == 3200
                    || requestCode == 3100
                    || requestCode == 3000
                    || requestCode == 3300)) {
                updateViews();
            }
        }
    }

    @Override
    public void onApiResponse(int requestCode, ResponseBase response) {
        // 4352 is the avatar upload started in onActivityResult; the local cache is updated only
        // after the server accepts it.
        if (requestCode == 4352) {
            dismissLoading();

            if (response.isSuccess()) {
                saveAvatar();
            } else {
                showMessage(response.getLangDesc());
            }
        } else if (requestCode == 4608) {
            // The logout result is not checked: any reply under 4608 clears the indicator and
            // sends the user to the login screen.
            dismissLoading();
            logoutToLogin(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch compares view IDs, and each row or button registered in initViews maps to one
        // action.
        if (v.getId() == nickNameLayout.getId()) {
            editNickname();
        } else if (v.getId() == birthdayLayout.getId()) {
            editBirthday();
        } else if (v.getId() == emailLayout.getId() || v.getId() == emailTextView.getId()) {
            editEmail();
        } else if (v.getId() == languageLayout.getId()) {
            editLanguage();
        } else if (v.getId() == recordButton.getId()) {
            recharge();
        } else if (v.getId() == sexLayout.getId()) {
            editSex();
        } else if (v.getId() == avatarImage.getId()) {
            showAvatarPicker();
        } else if (v.getId() == logoutButton.getId()) {
            logout();
        } else if (v.getId() == phoneCallButton.getId()) {
            openPhoneCall();
        } else if (v.getId() == receiptTextView.getId()) {
            // Opens a fixed invoice page in whichever app handles ACTION_VIEW for web links.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://www.carrier.example/CWS/electronicInvoice.php"));
            startActivity(intent);
        }
    }

    /**
     * The copy runs on a background thread, and AvatarSaveThread posts updateViews back to the UI
     * thread afterwards even if the copy threw.
     */
    private void saveAvatar() {
        new AvatarSaveThread(MemberActivity.this).start();
    }

    final void updateViews() {
        languageTextView.setText(LocaleUtils.getLanguageName(this));
        // The nickname shown here is cut to the byte limit from resources, so editNickname reads
        // ApiFacade rather than this label and the editor receives the untruncated value.
        nickNameTextView.setText(AppUtils.truncateToBytes(ApiFacade.getNickname(),
                getResources().getInteger(R.integer.nickname_byte_length_limit)));
        welcomeTextView.setText(ApiFacade.getWelcomeDesc());
        expiryDateTextView.setText(ApiFacade.getExpiredDate());
        birthdayTextView.setText(ApiFacade.getBirthday());
        sexTextView.setText(ApiFacade.getGenderLabel(this));
        emailTextView.setText(ApiFacade.getBuyerEmail());
        phoneNumberTextView.setText(ApiFacade.getMaskedMsisdn());
        avatarImage.loadImage(ApiFacade.getPicUrl(), true);
    }

    private void logout() {
        String message = StatusMessages.getMessage(this, "10026");

        // Nothing is sent until the user confirms; LogoutDialogListener then makes the 4608 call.
        showDialog(message, new LogoutDialogListener(MemberActivity.this));
    }

    private void showAvatarPicker() {
        if (photoPicker == null) {
            // Cropping is off in the picker because a successful pick goes on to
            // PhotoClipActivity. The picked image is written to the avatar path that the clip
            // screen and the upload both use.
            ImagePicker.Builder builder = new ImagePicker.Builder(this);
            builder.setShowChooser(true);
            builder.setUseCamera(true);
            builder.setCrop(false);
            builder.setOutputSize(5 * 1000);
            builder.setOutputPath(AvatarPaths.getAvatarPath(this));
            builder.setCallback(new PickPhotoCallback(MemberActivity.this));

            photoPicker = builder.build();
        }

        photoPicker.startPick();
    }

    public void editNickname() {
        Intent intent = new Intent(MemberActivity.this, EditNicknameActivity.class);

        Bundle bundle = new Bundle();
        // The current value travels in the "nickname" extra, the key that EditNicknameActivity
        // reads and also returns.
        bundle.putString("nickname", ApiFacade.getNickname());

        intent.putExtras(bundle);

        startActivityForResult(intent, 3200);
    }

    public void editBirthday() {
        Intent intent = new Intent(MemberActivity.this, EditBirthdayActivity.class);

        Bundle bundle = new Bundle();
        // Birthday and email are taken from the labels that updateViews set.
        bundle.putString("birthday", birthdayTextView.getText().toString());

        intent.putExtras(bundle);

        startActivityForResult(intent, 3100);
    }

    public void editEmail() {
        Intent intent = new Intent(MemberActivity.this, EditEmailActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("email", emailTextView.getText().toString());

        intent.putExtras(bundle);

        startActivityForResult(intent, 3000);
    }

    public void editSex() {
        Intent intent = new Intent(MemberActivity.this, EditSexActivity.class);
        // No extra is passed, so the gender editor starts from its spinner's own default.
        startActivityForResult(intent, 3300);
    }

    public void openPhoneCall() {
        Intent intent = new Intent(MemberActivity.this, PhoneCallActivity.class);
        startActivity(intent);
    }

    public void changePhoto() {
        Intent intent = new Intent(MemberActivity.this, PhotoClipActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("photoPath", AvatarPaths.getAvatarPath(MemberActivity.this));
        // Source and destination are the same file, so the clipped result replaces the picked
        // image before the 3400 result arrives.
        bundle.putString("savePhotoPath", AvatarPaths.getAvatarPath(MemberActivity.this));

        intent.putExtras(bundle);

        startActivityForResult(intent, 3400);
    }

    public void editLanguage() {
        // Started without a request code, so returning from this screen does not run updateViews;
        // a confirmed change restarts the app instead.
        startActivity(new Intent(MemberActivity.this, EditLanguageActivity.class));
    }

    public void recharge() {
        Intent intent = new Intent(this, RechargeActivity.class);

        Bundle bundle = new Bundle();
        // The "record" flag is the only extra RechargeActivity receives from this screen.
        bundle.putBoolean("record", true);

        intent.putExtras(bundle);

        startActivity(intent);
    }

    public void initViews() {
        setContentLayout(R.layout.activity_member, false, true);

        recordButton = findViewById(R.id.recordButton);
        recordButton.setOnClickListener(this);

        nickNameLayout = findViewById(R.id.nickNameLayout);
        nickNameLayout.setOnClickListener(this);

        birthdayLayout = findViewById(R.id.birthdayLayout);
        birthdayLayout.setOnClickListener(this);

        emailLayout = findViewById(R.id.emailLayout);
        emailLayout.setOnClickListener(this);

        sexLayout = findViewById(R.id.sexLayout);
        sexLayout.setOnClickListener(this);

        languageLayout = findViewById(R.id.languageLayout);
        languageLayout.setOnClickListener(this);

        nickNameTextView = findViewById(R.id.nickNameTextView);
        welcomeTextView = findViewById(R.id.welcomeTextView);
        expiryDateTextView = findViewById(R.id.expiryDateTextView);
        birthdayTextView = findViewById(R.id.birthdayTextView);
        sexTextView = findViewById(R.id.sexTextView);

        emailTextView = findViewById(R.id.emailTextView);
        // The email label listens for taps as well as its row, and onClick sends both to
        // editEmail.
        emailTextView.setOnClickListener(this);

        phoneNumberTextView = findViewById(R.id.phoneNumberTextView);
        languageTextView = findViewById(R.id.languageTextView);

        avatarImage = findViewById(R.id.avatar);
        avatarImage.setOnClickListener(this);

        logoutButton = findViewById(R.id.logoutButton);
        logoutButton.setOnClickListener(this);

        versionTextView = findViewById(R.id.version);
        receiptTextView = findViewById(R.id.receiptTextView);
        receiptTextView.setClickable(true);
        receiptTextView.setOnClickListener(this);

        String version = "R.2.9";
        versionTextView.setText(version);

        // 使用量
        dataUsageView = findViewById(R.id.dataUsageTableView);

        phoneCallButton = findViewById(R.id.phoneCallButton);
        phoneCallButton.setOnClickListener(this);
    }
}
