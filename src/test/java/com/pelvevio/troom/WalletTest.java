/*
 * Gives a user a server balance of 520, signs in, and checks that the wallet shows it. It then
 * opens the recharge screen and waits for three packs and the same balance, ticks the check box
 * and submits. The payment answers unpaid, so the test waits for the loading dialog to close, then
 * asserts the balance is unchanged and no success toast appeared.
 */
package com.pelvevio.troom;

import static com.pelvevio.AppDriver.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.umi.R;
import com.pelvevio.AppDriver;
import com.pelvevio.main.MainActivity;
import com.pelvevio.main.my.MyPaymentActvity;
import com.pelvevio.main.my.MyWalletActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import localserver.Store;

/** G1 wallet and G2 recharge from the wallet screen; the pay stand-in leaves every order unpaid. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @After
    public void tearDown() {
        AppDriver.end();
    }

    @Test
    public void walletShowsBalanceAndRechargeStaysUnpaid() throws Exception {
        Store.User u = Rooms.newUser("钱包");
        Store.setBalance(u.uid, 520);
        MainActivity main = Rooms.signIn(u);
        MyWalletActivity.Companion.launch(main);
        MyWalletActivity wallet = AppDriver.follow(MyWalletActivity.class);
        TextView coins = wallet.findViewById(R.id.tv_ucoin_value);
        // contentEquals is used because getText returns a CharSequence, not a String.
        idleUntil("the balance", () -> "520".contentEquals(coins.getText()));

        AppDriver.click(wallet, R.id.mbean_container);
        MyPaymentActvity pay = AppDriver.follow(MyPaymentActvity.class);
        RecyclerView packs = pay.findViewById(R.id.recycler_view);
        TextView balance = pay.findViewById(R.id.balance_view);
        idleUntil("the packs and balance", () -> packs.getAdapter().getItemCount() == 3 && "520".contentEquals(balance.getText()));
        ((CheckBox) pay.findViewById(R.id.check_view)).setChecked(true);
        AppDriver.click(pay, R.id.submit_btn);
        // The dialog is taken right after the click, on the assumption that the latest dialog is
        // the loading one.
        Dialog loading = ShadowDialog.getLatestDialog();
        idleUntil("the unpaid answer to close the loading dialog", () -> !loading.isShowing());
        AppDriver.saveScreen("troom-recharge", pay);
        // u is the server store's record, so 520 means no coins were credited.
        assertEquals(520, u.balance);
        // The toast may be null, which also passes, since only the success text is ruled out.
        assertFalse(pay.getString(R.string.recharge_success).equals(ShadowToast.getTextOfLatestToast()));
    }
}
