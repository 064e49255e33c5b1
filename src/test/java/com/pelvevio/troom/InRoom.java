package com.pelvevio.troom;

import static com.pelvevio.AppDriver.idleUntil;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.umi.R;
import com.pelvevio.AppDriver;
import com.pelvevio.room.RoomActivity;

/** The room's sheets and dialogs as a user reaches them, for the room tests. */
final class InRoom {

    private InRoom() {
    }

    /** The window of the showing dialog fragment tagged name, or of class name when it has no tag. */
    static View dialog(FragmentActivity activity, String name) {
        View[] found = {null};
        idleUntil(name, () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if ((name.equals(f.getTag()) || name.equals(f.getClass().getSimpleName())) && f instanceof DialogFragment
                        && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                    found[0] = ((DialogFragment) f).getDialog().getWindow().getDecorView();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The entries of the bottom "more" sheet, laid out. */
    static View moreSheet(RoomActivity room) {
        AppDriver.click(room, R.id.room_bottom_more);
        View sheet = dialog(room, "RoomBottomMoreDialog");
        Rooms.laidOut((RecyclerView) sheet.findViewById(R.id.rv_more_actions));
        return sheet;
    }

    /** Taps the entry named text in the bottom "more" sheet. */
    static void more(RoomActivity room, String text) {
        View entry = Rooms.withText(moreSheet(room), text);
        while (!(entry.getParent() instanceof RecyclerView)) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        AppDriver.settle();
    }

    /** Taps the view under the row of list (laid out) whose text contains part; returns that row. */
    static View row(RecyclerView list, String part) {
        View[] row = {null};
        idleUntil("a row with " + part, () -> {
            list.requestLayout();
            Rooms.laidOut(list);
            View text = Rooms.containing(list, part);
            if (text == null) {
                return false;
            }
            while (text.getParent() != list) {
                text = (View) text.getParent();
            }
            row[0] = text;
            return true;
        });
        return row[0];
    }
}
