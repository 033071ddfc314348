/*
 * Tests the user card screen: one's own card (view_type 2) and other users' cards (view_type 3),
 * number masking, anonymous names, editing a field through the edit screen or by request code,
 * choosing and cropping a photo, the sign-in flow and an unknown number. The card fetches details
 * by number from the rule's server, whose users store the tests read and change. Details for user
 * 1 are also kept in preferences, so the own card can fill in without the server.
 */
package com.evdazo.f3.android.module.snsc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdazo.f3.android.StandIn;
import com.evdazo.f3.android.Waits;
import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.corea.personalcentre.ChangeUserInfoUI;
import com.evdazo.f3.android.corea.personalcentre.OutGetUserInfo;
import com.evdazo.f3.android.corea.personalcentre.UserInfoUI;
import com.evdazo.f3.android.module.covera.CoverBHomePager;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.ec608716.android.R;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.User;

@RunWith(RobolectricTestRunner.class)
public class SnsUserCentreActivityTest {

    private static final String ME = "13800000001";

    @Rule
    public final StandIn standIn = new StandIn();
    private PreferencesManager prefs;

    @Before
    public void signIn() {
        prefs = new PreferencesManager(RuntimeEnvironment.getApplication());
        prefs.setUserNewPhone(ME);
        prefs.setUserNewId("1");
        prefs.setUserCentreName("1", "小张");
    }

    private User user(int uid) {
        return standIn.server.users.get(uid);
    }

    /**
     * Returns the controller after setup so a test can either get the activity or destroy it.
     */
    private static ActivityController<SnsUserCentreActivity> build(int viewType, String msisdn) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SnsUserCentreActivity.class)
                .putExtra("view_type", viewType).putExtra("msisdn", msisdn);
        return Robolectric.buildActivity(SnsUserCentreActivity.class, intent).setup();
    }

    /** The card, once the server's reply is shown. */
    private SnsUserCentreActivity open(int viewType, User user) {
        SnsUserCentreActivity a = build(viewType, user.msisdn).get();
        // The occupation is the last thing waited for, used as the sign that the server's reply
        // has been shown.
        Waits.until(() -> text(a, R.id.careerTv).equals(user.occupation));
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Gives the intent the click started, or null when it started none.
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Depth-first search for the first TextView whose text matches exactly; used to reach a popup
     * entry by its label.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void ownCardShowsTheKeptHeaderAndKeepsTheServersDetailsForTheNextOpening() {
        // The signature and sex are written straight into the shared preferences under keys for
        // user 1; sex 1 is expected to give the male icon.
        RuntimeEnvironment.getApplication().getSharedPreferences("f3_preferences", 0).edit()
                .putString("user_signature_1", "我的签名").putInt("user_centre_sex_1", 1).apply();
        ActivityController<SnsUserCentreActivity> first = build(2, ME);
        Waits.until(() -> text(first.get(), R.id.schoolTv).equals("浙江大学"));
        assertEquals(ME, text(first.get(), R.id.tv_phone));
        // The server's details are kept in preferences for user 1 once the own card has loaded.
        assertTrue(prefs.getPersonalInfo("1").contains("示例科技有限公司"));
        first.destroy();
        // Opening another user's card in between checks that it does not replace user 1's kept
        // details.
        open(3, user(3));
        // With the server stopped, the next own card has only what was kept locally.
        standIn.server.stop();

        SnsUserCentreActivity a = build(2, ME).get();
        // Name, signature and gender come from the kept header values, the work and place fields
        // from the kept server details.
        assertEquals("小张", text(a, R.id.userName));
        assertEquals("我的签名", text(a, R.id.tv_signature));
        assertEquals(R.drawable.sign_name_male,
                shadowOf(((ImageView) a.findViewById(R.id.iv_gender)).getDrawable()).getCreatedFromResId());
        assertEquals("产品经理", text(a, R.id.careerTv));
        assertEquals("杭州市西湖区", text(a, R.id.addressTv));
        assertEquals("宁波", text(a, R.id.hometownTv));
    }

    @Test
    public void anotherUsersNumberAndBarFollowPhonePublicAndTheBarStartsItsIntents() {
        // User 2 does not show the number, so it is masked, and the call bar and photo edit icon
        // are hidden.
        SnsUserCentreActivity hidden = open(3, user(2));
        assertEquals("138****0002", text(hidden, R.id.tv_phone));
        assertEquals(View.GONE, hidden.findViewById(R.id.ll_call_bottom_bar).getVisibility());
        assertEquals(View.GONE, hidden.findViewById(R.id.iv_logo_edit).getVisibility());

        SnsUserCentreActivity shown = open(3, user(3));
        assertEquals("13800000003", text(shown, R.id.tv_phone));
        assertEquals("王强", text(shown, R.id.userName));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.ll_call_bottom_bar).getVisibility());
        // Each bar entry starts an intent for the full number: dial, text, and inserting a contact
        // with name and number.
        assertEquals(Uri.parse("tel:13800000003"), click(shown, R.id.tv_make_phone_call).getData());
        assertEquals(Uri.parse("smsto:13800000003"), click(shown, R.id.tv_send_msg).getData());
        Intent save = click(shown, R.id.tv_save_to_contact);
        assertEquals(ContactsContract.Intents.Insert.ACTION, save.getAction());
        assertEquals("王强", save.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("13800000003", save.getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }

    @Test
    public void aNameThatIsEmptyOrTheNumberShowsAsAnonymous() {
        for (String name : new String[]{"", "13800000003", "138****0003"}) {
            user(3).name = name;
            // An empty name, the user's own number, and that number masked all show the anonymous
            // label; the name is the assertion message.
            assertEquals(name, "佚名", text(open(3, user(3)), R.id.userName));
        }
    }

    @Test
    public void theNumberIsMaskedUnlessShown() {
        Gson gson = new Gson();
        OutGetUserInfo.OutGetUserInfoBean card = gson.fromJson("{\"msisdn\":\"13912345678\"}",
                OutGetUserInfo.OutGetUserInfoBean.class);
        // Masking keeps the first three and last four digits of an 11-digit number; a 5-digit
        // number becomes only four stars, and passing true returns it unchanged.
        assertEquals("139****5678", card.getSecurityMobileNum(false));
        assertEquals("13912345678", card.getSecurityMobileNum(true));
        assertEquals("****", gson.fromJson("{\"msisdn\":\"10086\"}",
                OutGetUserInfo.OutGetUserInfoBean.class).getSecurityMobileNum(false));
    }

    @Test
    public void anEditedFieldIsSavedOnTheServerAndShownOnTheReloadedCard() {
        SnsUserCentreActivity a = open(2, user(1));
        Intent edit = click(a, R.id.careerLayout);
        // The edit screen is started with the field's current value.
        assertEquals("产品经理", edit.getStringExtra(SnsUserCentreActivity.EXTRA_STRING));
        ChangeUserInfoUI change = Robolectric.buildActivity(ChangeUserInfoUI.class, edit).setup().get();
        ((EditText) change.findViewById(R.id.change_info_input)).setText("架构师");
        change.findViewById(R.id.change_info_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());

        // Returning the edit screen's result makes the card save the value on the server and show
        // it after reloading.
        shadowOf(a).receiveResult(edit, Activity.RESULT_OK, shadowOf(change).getResultIntent());
        Waits.until(() -> text(a, R.id.careerTv).equals("架构师"));
        assertEquals("架构师", user(1).occupation);
    }

    @Test
    public void eachRequestCodeUpdatesItsFieldAndAClearedValueIsSentAsEmpty() {
        SnsUserCentreActivity a = open(2, user(1));
        String[] values = {"上海", "大张", "新公司", "", "复旦大学", "苏州"};
        // Codes 1 to 6 set address, name, company, occupation, school and hometown in that order;
        // code 4 gets an empty string, which the server stores as empty, giving the double space.
        for (int code = 1; code <= 6; code++) {
            a.onActivityResult(code, Activity.RESULT_OK,
                    new Intent().putExtra(SnsUserCentreActivity.EXTRA_STRING, values[code - 1]));
        }
        User me = user(1);
        Waits.until(() -> String.join(" ", me.address, me.name, me.company, me.occupation, me.school,
                me.hometown).equals("上海 大张 新公司  复旦大学 苏州"));
    }

    @Test
    public void aPickedAndCroppedPhotoIsUploadedKeptShownAndSent() throws Exception {
        SnsUserCentreActivity a = open(2, user(1));
        a.findViewById(R.id.headPhoto).performClick();
        Waits.run(100);
        // The tap on the head photo opens a popup; the short wait lets it show before the album
        // entry is found by its label.
        withText(a.getWindow().getDecorView(), "从相册选择").performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // A picked image leads straight to a crop intent for the same URI, writing to temp.jpg
        // under the download root.
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals(Uri.parse("content://media/external/images/media/7"), crop.getData());
        File cropped = new File(Constants.TT_DOWNLOAD_ROOT, "temp.jpg");
        assertEquals(Uri.fromFile(cropped), crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        cropped.getParentFile().mkdirs();
        // Nothing actually crops here, so a real image is copied to the output file for the upload
        // to read.
        Files.copy(Paths.get("src/main/res/drawable/sign_name_female.png"), cropped.toPath(), REPLACE_EXISTING);

        String before = user(1).icon;
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
        // The crop result starts the upload; a new icon URL on the server, the same URL in
        // preferences, and the bitmap in the image loader's memory cache all show it finished.
        Waits.until(() -> !before.equals(user(1).icon));
        String icon = user(1).icon;
        assertEquals(icon, prefs.getUserHeadPhotourl("1"));
        Waits.until(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(icon,
                ImageLoader.getInstance().getMemoryCache()).isEmpty());
    }

    @Test
    public void theSignInReturnsToAReloadedCard() {
        SnsUserCentreActivity a = open(2, user(1));
        // The info row and the sign-in icon both open the sign-in screen.
        assertEquals(UserInfoUI.class.getName(), click(a, R.id.info_ll).getComponent().getClassName());
        Intent signIn = click(a, R.id.login_iv);
        UserInfoUI ui = Robolectric.buildActivity(UserInfoUI.class, signIn).setup().get();
        ((EditText) ui.findViewById(R.id.user_info_name)).setText("老张");
        ui.findViewById(R.id.user_info_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(ui).getResultCode());
        assertEquals("老张", prefs.getUserCentreName("1"));

        // The occupation is changed on the server before the result returns, so seeing it proves
        // the card reloaded.
        user(1).occupation = "总监";
        shadowOf(a).receiveResult(signIn, Activity.RESULT_OK, null);
        Waits.until(() -> text(a, R.id.careerTv).equals("总监"));
        // Building the home pager sends the signed-in number to the server's cover request.
        Robolectric.buildActivity(CoverBHomePager.class).setup();
        Waits.until(() -> ME.equals(standIn.server.coverMsisdn));
    }

    @Test
    public void aNumberTheServerDoesNotKnowClosesTheCard() {
        // An unknown number makes the card finish with a toast saying the user info could not be
        // fetched.
        SnsUserCentreActivity a = build(3, "13999999999").get();
        Waits.until(a::isFinishing);
        assertEquals("获取用户信息失败", ShadowToast.getTextOfLatestToast());
    }
}
