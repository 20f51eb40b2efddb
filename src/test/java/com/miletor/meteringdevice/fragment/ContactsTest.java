/*
 * Drives the address book, friend requests, member details, chat and the message centre through
 * real screens against the test backend inherited from BackendTest. It logs in as seeded accounts
 * and switches users with logOut between steps. The helpers open the address tab, read the
 * truename of each row, tap a view in the latest pop-up window and run a keyboard search. Each
 * helper ends with App.settle, so queued work runs before the next check. Server answers are
 * awaited with Backend.idleUntil, while input the screen rejects on the device, such as a bad
 * phone number or email, is asserted at once.
 */
package com.miletor.meteringdevice.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miletor.meteringdevice.App;
import com.miletor.meteringdevice.Backend;
import com.miletor.meteringdevice.BackendTest;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.activity.ChatActivity;
import com.miletor.meteringdevice.activity.MainActivity;
import com.miletor.meteringdevice.activity.MainMessActivity;
import com.miletor.meteringdevice.activity.MembersDateilsActivity;
import com.miletor.meteringdevice.activity.SearchUserActivity;
import com.miletor.meteringdevice.activity.SpringboardActivity;
import com.miletor.meteringdevice.modle.MainMess;
import com.miletor.meteringdevice.modle.Message;
import com.miletor.meteringdevice.modle.People;
import com.miletor.meteringdevice.util.ContextData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The contacts, chat and message jobs. */
public class ContactsTest extends BackendTest {

    /**
     * Logs in with the shared test password, opens the main screen and switches to its address
     * tab. The 500 ms settle gives the first page of contacts time to load before callers read the
     * list.
     */
    private static MainActivity addressTab(String mobile) {
        App.login(mobile, "abc123");
        MainActivity main = App.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        App.click(main, R.id.main_rb_address);
        App.settle(500);
        return main;
    }

    /**
     * Reads the inner ListView of the pull-to-refresh list and maps each row to its truename. A
     * row that is not a People throws ClassCastException.
     */
    private static List<String> names(View list) {
        List<String> names = new ArrayList<String>();
        for (Object row : App.rows(((PullToRefreshListView) list).getRefreshableView())) {
            names.add(((People) row).getTruename());
        }
        return names;
    }

    /** Taps a view of the pop-up window shown last. */
    private static void popup(int id) {
        // Robolectric records pop-up windows on the application shadow, so the view is looked up
        // in the content of the most recent one. The short settle lets work posted by its click
        // handler run.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        App.settle(50);
    }

    private static void search(Activity activity, String words) {
        EditText search = (EditText) activity.findViewById(R.id.mainmail_search);
        search.setText(words);
        // Sets the words and fires the soft keyboard's search action on the box. The 500 ms settle
        // covers the request that follows.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        App.settle(500);
    }

    @Test
    public void addressBookListsColleaguesAndFriendsAndSearches() {
        // Seeds 21 extra colleagues from the INSPECTOR template, one more than the 20 rows a page
        // shows, so the 检测员 search below needs a second page.
        Backend.startWith(21, "users", ProjectWorkTest.INSPECTOR);
        MainActivity main = addressTab("13800000001");
        View list = main.findViewById(R.id.mainmail_pulltolistview);
        assertTrue(names(list).contains("王萌萌"));
        // The colleagues tab leaves out friends: 李霞 appears only on the friends tab checked at the
        // end.
        assertFalse(names(list).contains("李霞"));
        int all = names(list).size();
        // a letter typed and wiped before any search leaves the list as it is
        EditText box = (EditText) main.findViewById(R.id.mainmail_search);
        box.getText().append("赵");
        box.getText().clear();
        assertEquals(all, names(list).size());
        // An empty search is refused with a prompt toast and leaves the list as it was.
        search(main, "");
        assertEquals("请输入姓名或者手机号", App.toast());
        search(main, "赵");
        assertEquals(1, names(list).size());
        assertEquals("赵六", names(list).get(0));
        // a second search, then the box cleared: the whole list again
        search(main, "王");
        assertEquals("王萌萌", names(list).get(0));
        // a search of more than a page goes on with the same search
        search(main, "检测员");
        // The first page holds 20 of the 21 seeded inspectors. Pulling up fetches the rest with
        // the same query, giving 21, all named 检测员 plus a number.
        assertEquals(20, names(list).size());
        App.pullUp((PullToRefreshListView) list);
        Backend.idleUntil(() -> names(list).size() > 20);
        assertEquals(21, names(list).size());
        assertTrue(names(list).stream().allMatch(name -> name.startsWith("检测员")));
        // Clearing the box after searches brings back the full list, the same count taken before
        // any search.
        box.getText().clear();
        assertEquals(all, names(list).size());
        App.click(main, R.id.demanddetails_rb_Friends);
        App.settle(500);
        // The friends tab holds exactly the one friend.
        assertEquals(1, names(list).size());
        assertEquals("李霞", names(list).get(0));
    }

    @Test
    public void inviteByPhoneOrEmail() {
        MainActivity main = addressTab("13800000001");
        App.click(main, R.id.mainmail_add);
        // The add button opens a pop-up; its popview_ple entry reveals the invite layout with its
        // phone and email choices.
        popup(R.id.popview_ple);
        assertEquals(View.VISIBLE, main.findViewById(R.id.mailfragment_layout).getVisibility());
        App.click(main, R.id.mailfragment_phone_add);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The invite dialog's custom view is the EditText itself, reached through the dialog's
        // shadow.
        EditText key = (EditText) shadowOf(dialog).getView();
        key.setText("123");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A three-digit number fails the phone check before any request, so the toast is read
        // without waiting.
        assertEquals("请输入正确的手机号码", App.toast());
        key.setText("13911112222");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A valid mobile goes to the backend, so the test polls until the sent toast appears.
        Backend.idleUntil(() -> "邀请已发送".equals(App.toast()));
        App.click(main, R.id.mainmail_add);
        popup(R.id.popview_ple);
        App.click(main, R.id.mailfragment_mail_add);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("someone@");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // An address with nothing after the @ is rejected by the email format check, again without
        // waiting.
        assertEquals("邮箱格式不正确", App.toast());
    }

    @Test
    public void friendRequestSentByOneIsAcceptedByTheOther() {
        App.login("13800000003", "abc123");
        SearchUserActivity search = App.start(new Intent(RuntimeEnvironment.getApplication(), SearchUserActivity.class)
                .putExtra("intent", "MainMailFragment"));
        ListView results = (ListView) search.findViewById(R.id.listView);
        // the list the screen opens with, then the name typed
        Backend.idleUntil(() -> App.rows(results).size() > 1);
        App.type(search, R.id.user, "王萌萌");
        // Typing the name narrows the results to that one user. Tapping the row opens a pop-up
        // whose friend entry sends the request.
        Backend.idleUntil(() -> App.rows(results).size() == 1);
        App.clickRow(results, 0);
        popup(R.id.popaddmail_friend);
        Backend.idleUntil(() -> "消息已发送".equals(App.toast()));
        logOut();

        MainActivity main = addressTab("13800000002");
        // The other user's address tab shows a pending-request badge once the backend reports the
        // request.
        Backend.idleUntil(() -> main.findViewById(R.id.mainmail_message_count).getVisibility() == View.VISIBLE);
        App.click(main, R.id.mainmail_message);
        MainMessActivity requests = App.follow();
        ListView list = ((PullToRefreshListView) requests.findViewById(R.id.mainmess_pulltolistview)).getRefreshableView();
        Backend.idleUntil(() -> App.rows(list).size() == 1);
        assertEquals("李霞", ((MainMess) App.rows(list).get(0)).getTruename());
        // As with every pull-to-refresh and XListView list in these tests, data row 0 sits at
        // adapter position 1.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("添加您为好友", ((TextView) row.findViewById(R.id.mailmess_tv_mess)).getText().toString());
        // Accepting removes the request from the pending list and adds the sender to the friends
        // tab.
        row.findViewById(R.id.mailmess_tv_ok).performClick();
        Backend.idleUntil(() -> App.rows(list).isEmpty());
        App.click(main, R.id.demanddetails_rb_Friends);
        App.settle(500);
        assertTrue(names(main.findViewById(R.id.mainmail_pulltolistview)).contains("李霞"));
    }

    @Test
    public void memberDetailsCallAndChatAcrossTwoUsers() {
        App.login("13800000002", "abc123");
        logOut();
        MainActivity main = addressTab("13800000001");
        PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.mainmail_pulltolistview);
        int wang = names(list).indexOf("王萌萌");
        // The name's index among the data rows, plus one for the adapter position clickRow
        // expects.
        App.clickRow(list.getRefreshableView(), wang + 1);
        MembersDateilsActivity details = App.follow();
        Backend.idleUntil(() -> "王萌萌".equals(((TextView) details.findViewById(R.id.membersdateils_name)).getText().toString()));
        App.click(details, R.id.membersdateils_phone);
        // The phone button fires a dial intent built from tel: and the member's mobile.
        Intent call = App.nextStarted();
        assertEquals("tel:13800000002", call.getDataString());
        App.click(details, R.id.chatbt);
        ChatActivity chat = App.follow();
        App.type(chat, R.id.et_sendmessage, "明天现场检定");
        App.click(chat, R.id.btn_send);
        List<Object> sent = App.rows((ListView) chat.findViewById(R.id.message_list));
        // After sending, the last row of the message list is the new message, and the input box is
        // emptied.
        assertEquals("明天现场检定", ((EMMessage) sent.get(sent.size() - 1)).getText());
        assertEquals("", ((TextView) chat.findViewById(R.id.et_sendmessage)).getText().toString());
        logOut();

        // 王萌萌 starts the app again with her account saved, and reaches the chat
        RuntimeEnvironment.getApplication().getSharedPreferences("51jiliang", 0).edit().putBoolean("is_first", false)
                .putString("account", "13800000002").putString("password", "abc123").commit();
        // With is_first false and the account saved, launching the app logs in on its own. The
        // wait ends once the session user is set.
        App.launch();
        Backend.idleUntil(() -> ContextData.getUser() != null);
        SpringboardActivity board = App.start(new Intent(RuntimeEnvironment.getApplication(), SpringboardActivity.class).putExtra("title", "即时通讯"));
        ListView conversations = (ListView) board.findViewById(R.id.listView);
        // the newest conversation comes first
        assertEquals("0150f078d971d5626b1b", ((EMConversation) App.rows(conversations).get(0)).getUserName());
        View row = conversations.getAdapter().getView(0, null, conversations);
        // The newest conversation shows its unread marker and previews the last message text.
        assertEquals(View.VISIBLE, row.findViewById(R.id.unreader).getVisibility());
        assertEquals("明天现场检定", ((TextView) row.findViewById(R.id.lvi_tv_project)).getText().toString());
        App.clickRow(conversations, 0);
        ChatActivity reply = App.follow();
        ListView messages = (ListView) reply.findViewById(R.id.message_list);
        assertEquals("明天现场检定", ((EMMessage) App.rows(messages).get(App.rows(messages).size() - 1)).getText());
        // Opening the conversation marks its messages read, so its unread count drops to 0.
        assertEquals(0, EMChatManager.getInstance().getConversation("0150f078d971d5626b1b").getUnreadMsgCount());
        // Back from the chat list starts the address book tagged as coming from the chat screen,
        // and that screen holds the contact list.
        App.click(board, R.id.title_back_control);
        Intent book = App.nextStarted();
        assertEquals("communicate", book.getStringExtra("fromtag"));
        Activity addressBook = App.start(book);
        assertTrue(addressBook.findViewById(R.id.mainmail_pulltolistview) != null);
    }

    @Test
    public void messageCentreFromTheHomeTab() {
        App.login("13800000001", "abc123");
        MainActivity main = App.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The home tab's menu icon opens the message centre. It holds two messages, the approval
        // notice first, and the demand-message radio button narrows the list to one.
        App.click(main, R.id.home_iv_menu);
        Activity messages = App.follow();
        ListView list = ((PullToRefreshListView) messages.findViewById(R.id.meintructions_pullLixtView)).getRefreshableView();
        Backend.idleUntil(() -> App.rows(list).size() == 2);
        assertEquals("任务「电能表现场检定」已提交审批", ((Message) App.rows(list).get(0)).getContent());
        App.click(messages, R.id.demandmsgRadioBtn);
        Backend.idleUntil(() -> App.rows(list).size() == 1);
    }
}
