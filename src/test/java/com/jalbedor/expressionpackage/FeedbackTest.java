/*
 * Drives SuggestionActivity end to end against the local AppServer. Each test starts from a
 * feedback screen built with a customer-service number extra, and waits for its start-up requests.
 * Tests type into fields and click, then wait for replies before reading the latest toast or the
 * finishing state. The first test follows one sent item across three activities: the sending
 * screen, a fresh SuggestionActivity listing the user's feedback, and the
 * SuggestionDetailsActivity started from that list's row.
 */
package com.jalbedor.expressionpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalbedor.expressionpackage.ui.activity.SuggestionActivity;
import com.jalbedor.expressionpackage.ui.activity.SuggestionDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Feedback: sending it, the checks before sending, my feedback and its details, customer service. */
public class FeedbackTest extends AppTest {
    private SuggestionActivity feedback;

    @Before
    public void openFeedback() throws InterruptedException {
        // The kfNumber value is what the customer-service test later expects to find in the
        // dialog's message.
        feedback = Robolectric.buildActivity(SuggestionActivity.class, new Intent().putExtra("kfNumber", "233232")).setup().get();
        // Waiting here keeps start-up replies from arriving in the middle of a test and changing
        // its toasts.
        waitForReplies();
    }

    @Test
    public void feedbackIsSentWithItsTypeAndListedUnderMyFeedback() throws InterruptedException {
        type(feedback, R.id.feedback_content, "贴纸太少");
        type(feedback, R.id.feedback_contact, "13800001111");
        // Chooses the fault type, which must appear as the type label inside the listed row.
        click(feedback, R.id.fault_rb);
        click(feedback, R.id.feedback_btn);
        waitForReplies();
        assertEquals("反馈成功", toast());
        assertTrue(feedback.isFinishing());

        // Opened without extras, this second screen can only list the item if the first send
        // reached the server.
        SuggestionActivity mine = Robolectric.setupActivity(SuggestionActivity.class);
        waitForReplies();
        click(mine, R.id.Myfeedback_text);
        waitForReplies();
        assertEquals(View.GONE, mine.findViewById(R.id.feedback_menu).getVisibility());
        RecyclerView list = mine.findViewById(R.id.feedback_list);
        assertEquals(1, list.getAdapter().getItemCount());
        String row = ((TextView) list.getChildAt(0).findViewById(R.id.subject_text)).getText().toString();
        // Checked by prefix and substring because the part between the type and the phone number
        // is not fixed by the test.
        assertTrue(row.startsWith("贴纸太少_类型:故障_") && row.contains("电话:13800001111"));

        list.getChildAt(0).performClick();
        Intent details = nextStarted(mine);
        // Robolectric records started intents but does not launch them, so the details screen is
        // built by hand from the captured intent.
        SuggestionDetailsActivity page = Robolectric.buildActivity(SuggestionDetailsActivity.class, details).setup().get();
        waitForReplies();
        assertEquals(row, text(page, R.id.details_text));
    }

    @Test
    public void feedbackThatCannotBeSentIsReportedAsFailed() throws InterruptedException {
        type(feedback, R.id.feedback_content, "贴纸太少");
        // Port 1 on loopback normally has no listener, so the send fails at connect time; AppTest
        // resets the address after each test.
        serverAt("http://127.0.0.1:1");
        click(feedback, R.id.feedback_btn);
        waitForReplies();
        assertEquals("反馈失败,请重新提交", toast());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void emptyFeedbackOrAContactOfOtherThanElevenDigitsIsRefused() {
        // There is no waitForReplies here: both refusals must come from local checks made before
        // any request is sent.
        click(feedback, R.id.feedback_btn);
        assertEquals("反馈意见不能为空", toast());
        type(feedback, R.id.feedback_content, "贴纸太少");
        // Seven digits, which fails the eleven-digit phone check.
        type(feedback, R.id.feedback_contact, "1380000");
        click(feedback, R.id.feedback_btn);
        assertEquals("手机号码无效，请输入正确手机号码", toast());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void customerServiceShowsTheNumber() {
        click(feedback, R.id.qusion_text);
        // android.R.id.message is the view in which an AlertDialog shows its message text.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("233232"));
    }
}
