/*
 * Seeds an income row in old_doctor_payment for a signed-in doctor and drives the money pages. The
 * balance is shown with two decimals. A saved bank card is written into the doctor's row, and a
 * withdrawal within the balance adds an old_doctor_expense row and lowers what is shown. Refused
 * inputs are checked by their toast and by the expense table staying empty. Two paths are covered:
 * DoctorMoneyCenterActivity alone, and the management centre's card and withdrawal pages.
 */
package telnonia.com.cn.olddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import telnonia.com.cn.DoctorApplication;
import stubserver.Store;
import telnonia.com.cn.R;
import telnonia.com.cn.newversion.DoctorExpenseInfActivity;
import telnonia.com.cn.newversion.DoctorAddCashActivity;
import telnonia.com.cn.newversion.DoctorManageCenterActivity;
import telnonia.com.cn.newversion.DoctorMoneyCenterActivity;
import telnonia.com.cn.newversion.DoctorSubmitCardActivity;

/** The doctor's money centre: bank card saved, a withdrawal within the balance, its record. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoctorMoneyTest extends OldDoctorTestBase {

    @Test
    public void aWithdrawalLowersTheBalanceAndIsRecorded() throws Exception {
        signedInDoctor("od-3001");
        store.insert("old_doctor_payment", Store.row("DoctorId", "od-3001", "Income", "200", "Expenses", "0",
                "Remark", "电话咨询", "CreateTime", "2026-12-01 10:00:00"));
        DoctorMoneyCenterActivity money = open(DoctorMoneyCenterActivity.class, new Intent());
        // An income of 200 with no expenses shows as 200.00, and the card is filled only once this
        // balance has loaded.
        assertTrue(runUntil(() -> "200.00".equals(text(money, R.id.remain_money)), 15));

        type(money, R.id.bank_user_name_edit, "王医生");
        type(money, R.id.bank_name_edit, "工商银行");
        type(money, R.id.bank_account_edit, "6222000011112222");
        tap(money, R.id.update_btn);
        // The saved card is checked in the stored doctor row by its bank name.
        assertTrue(runUntil(() -> store.one("old_doctor", "DoctorId", "od-3001", "BankName", "工商银行") != null, 15));
        assertTrue(toastShows(money.getString(R.string.save_data_success), 15)); // its toast before the withdrawal's

        type(money, R.id.get_money_et, "50");
        tap(money, R.id.get_money);
        assertTrue(toastShows(money.getString(R.string.get_money_success), 15));

        DoctorMoneyCenterActivity again = open(DoctorMoneyCenterActivity.class, new Intent());
        // A fresh page shows 200 minus the 50 withdrawn, 150.00, and keeps the saved account
        // number.
        assertTrue(runUntil(() -> "150.00".equals(text(again, R.id.remain_money)), 15));
        assertEquals("6222000011112222", text(again, R.id.bank_account_edit));
        picture(again, "olddoctor-money-centre");

        DoctorExpenseInfActivity record = open(DoctorExpenseInfActivity.class, new Intent());
        // The record's row may not exist yet, so findViewById is checked for null before its text
        // is read; the stored amount of 50 shows as 50.00.
        assertTrue(runUntil(() -> store.count("old_doctor_expense", "DoctorId", "od-3001") == 1
                && record.findViewById(R.id.expense_money) != null
                && "50.00".equals(text(record, R.id.expense_money)), 15));
    }

    @Test
    public void moreThanTheBalanceIsRefusedBeforeTheServer() throws Exception {
        signedInDoctor("od-3002");
        store.insert("old_doctor_payment", Store.row("DoctorId", "od-3002", "Income", "30", "Expenses", "0",
                "Remark", "电话咨询", "CreateTime", "2026-12-01 10:00:00"));
        DoctorMoneyCenterActivity money = open(DoctorMoneyCenterActivity.class, new Intent());
        assertTrue(runUntil(() -> "30.00".equals(text(money, R.id.remain_money)), 15));
        type(money, R.id.get_money_et, "80");
        tap(money, R.id.get_money);
        // 80 is more than the balance of 30, so the page refuses it with its toast.
        assertTrue(toastShows(money.getString(R.string.money_beyond_the_remain), 5));
        type(money, R.id.get_money_et, "");
        tap(money, R.id.get_money);
        // An empty amount gets the must-be-above-zero toast instead.
        assertTrue(toastShows(money.getString(R.string.money_should_big_than_0), 5));
        type(money, R.id.bank_user_name_edit, "");
        tap(money, R.id.update_btn);
        assertTrue(toastShows("请输入开户名", 5));
        // None of the refusals wrote an expense row, which is what "refused before the server"
        // rests on here.
        assertEquals(0, store.count("old_doctor_expense", "DoctorId", "od-3002"));
    }

    /** An amount that is no number (a lone decimal point) is told, not taken and no crash. */
    @Test
    public void anAmountThatIsNoNumberIsRefused() throws Exception {
        signedInDoctor("od-3004");
        store.insert("old_doctor_payment", Store.row("DoctorId", "od-3004", "Income", "60", "Expenses", "0",
                "Remark", "电话咨询", "CreateTime", "2026-12-01 10:00:00"));
        DoctorAddCashActivity cash = open(DoctorAddCashActivity.class, new Intent());
        // A lone decimal point gets the wrong-amount toast and writes no expense row.
        type(cash, R.id.num_edit, ".");
        tap(cash, R.id.sure_btn);
        assertTrue(toastShows("请输入正确的金额", 5));
        assertEquals(0, store.count("old_doctor_expense", "DoctorId", "od-3004"));
    }

    /** The doctor's centre: 提交银行卡信息 saves the card, 提现 shows it and takes money within the balance. */
    @Test
    public void theCentresCardAndWithdrawalPagesKeepTheAccount() throws Exception {
        signedInDoctor("od-3003");
        store.insert("old_doctor_payment", Store.row("DoctorId", "od-3003", "Income", "120", "Expenses", "0",
                "Remark", "电话咨询", "CreateTime", "2026-12-01 10:00:00"));
        DoctorManageCenterActivity centre = open(DoctorManageCenterActivity.class, new Intent());
        tap(centre, R.id.sub_card_btn);
        // The card page is opened with the intent the centre's button started.
        DoctorSubmitCardActivity card = open(DoctorSubmitCardActivity.class, shadowOf(centre).getNextStartedActivity());
        // The card page's own Success toast is waited for before the form is filled.
        assertTrue(toastShows("Success", 15));
        type(card, R.id.bank_user_name_edit, "赵医生");
        type(card, R.id.bank_name_edit, "建设银行");
        type(card, R.id.bank_account_edit, "6227000011113333");
        tap(card, R.id.update_btn);
        // Saving the card finishes the card page.
        assertTrue(runUntil(card::isFinishing, 15));

        tap(centre, R.id.tixian_btn);
        DoctorAddCashActivity cash = open(DoctorAddCashActivity.class, shadowOf(centre).getNextStartedActivity());
        // The withdrawal page shows the card that was just saved on the card page.
        assertTrue(runUntil(() -> "建设银行".equals(text(cash, R.id.bank_edit)), 15));
        assertEquals("6227000011113333", text(cash, R.id.card_edit));
        picture(cash, "olddoctor-add-cash");
        type(cash, R.id.num_edit, "200");
        tap(cash, R.id.sure_btn);
        // 200 is more than the balance of 120, so it is refused.
        assertTrue(toastShows("提现金额不能超过账户余额", 5));
        type(cash, R.id.num_edit, "80");
        tap(cash, R.id.sure_btn);
        // 80 is accepted and stored with two decimals as 80.00.
        assertTrue(runUntil(() -> store.one("old_doctor_expense", "DoctorId", "od-3003", "Money", "80.00") != null, 15));
        assertTrue(toastShows("Success", 15)); // its toast before the next screen's
        DoctorAddCashActivity after = open(DoctorAddCashActivity.class, new Intent());
        assertTrue(runUntil(() -> "建设银行".equals(text(after, R.id.bank_edit)), 15));
        type(after, R.id.num_edit, "50");
        tap(after, R.id.sure_btn);
        // After 80 of the 120 is taken, 40 remains, so 50 is now refused too.
        assertTrue(toastShows("提现金额不能超过账户余额", 5));
    }
}
