/*
 * Covers the screen that lists the schools linked to the merchant and lets the merchant open or
 * close the shop at each one. The list is requested with the logged-in merchant id "s-1", and its
 * rows are read through row, which waits for the RecyclerView to lay out the requested position.
 * Each flip of a row's switch posts the linked record's id and the new state letter, and the row's
 * label only changes when the server accepts it. open drains the main looper, so the list reply
 * has been applied before a test reads any row.
 */
package com.welvonia.member.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ch.ielse.view.SwitchView;

import com.welvonia.member.R;
import com.welvonia.member.ScreenTest;
import com.welvonia.member.stub.BackendStub.Request;
import com.welvonia.member.ui.merchant.MerchantOpenTimeActivity;
import com.welvonia.member.ui.merchant.MerchantSchoolActivity;

import org.junit.Before;
import org.junit.Test;

public class MerchantSchoolTest extends ScreenTest {
    private static final String LIST = "member/app/v2/getLinkCollegeList";
    private static final String STATE = "member/app/v2/updateMerchantCollegeState";

    private MerchantSchoolActivity activity;

    @Before
    public void merchant() {
        MineFragmentTest.loginMerchant();
        // The second school has no openState at all, which the screen shows as closed.
        answer(LIST, ok("[{\"id\":\"mc1\",\"collegeId\":\"c1\",\"collegeName\":\"一中\",\"openState\":\"Y\"},"
                + "{\"id\":\"mc2\",\"collegeId\":\"c2\",\"collegeName\":\"二中\"}]"));
    }

    @Test
    public void linkedSchoolsShowWithTheirState() {
        open();
        assertEquals("s-1", backend().last(LIST).queryParams.get("merchantId"));
        // The row title numbers schools from 1, so position 0 reads "关联学校1".
        assertEquals("关联学校1", text(0, R.id.tv_title));
        assertEquals("一中", text(0, R.id.tv_school_name));
        assertEquals("营业中", text(0, R.id.tv_open_state));
        assertTrue(((SwitchView) row(0).findViewById(R.id.switch_open_state)).isOpened());
        assertEquals("打烊中", text(1, R.id.tv_open_state));
        assertFalse(((SwitchView) row(1).findViewById(R.id.switch_open_state)).isOpened());
    }

    @Test
    public void switchFlipsTheSchoolsStateOnTheServer() {
        answer(STATE, ok("null"));
        open();
        click(row(0).findViewById(R.id.switch_open_state));
        drain();
        Request sent = backend().last(STATE);
        assertEquals("POST", sent.method);
        assertEquals("mc1", sent.formParams.get("merchantCollegeId"));
        // Switching off an open school sends N; the id sent is the link id mc1, not the collegeId.
        assertEquals("N", sent.formParams.get("openState"));
        assertEquals("打烊中", text(0, R.id.tv_open_state));

        click(row(1).findViewById(R.id.switch_open_state));
        drain();
        // Switching on the closed second school sends Y.
        assertEquals("Y", backend().last(STATE).formParams.get("openState"));
        assertEquals("营业中", text(1, R.id.tv_open_state));
    }

    @Test
    public void aRefusedSwitchToastsAndKeepsTheState() {
        answer(STATE, failure(500, "该学校暂停营业"));
        open();
        click(row(0).findViewById(R.id.switch_open_state));
        await(() -> "该学校暂停营业".equals(toastText()));
        drain();
        // After a refused change the row keeps its previous open label.
        assertEquals("营业中", text(0, R.id.tv_open_state));
    }

    @Test
    public void openTimeOpensTheHoursOfThatSchool() {
        open();
        click(row(1).findViewById(R.id.tv_open_time));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MerchantOpenTimeActivity.class.getName(), next.getComponent().getClassName());
        // The open-time screen gets the row's collegeId (c2), not its link id.
        assertEquals("c2", next.getStringExtra("schoolId"));
    }

    private void open() {
        activity = open(MerchantSchoolActivity.class, new Intent(context(), MerchantSchoolActivity.class));
        drain();
    }

    private View row(int position) {
        RecyclerView rv = activity.findViewById(R.id.rv);
        // Rows appear only after layout, so the test waits for the holder before reading it.
        await(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }
}
