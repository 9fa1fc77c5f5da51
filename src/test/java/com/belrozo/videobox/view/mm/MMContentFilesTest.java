/*
 * Exercises the shared-files screen under Robolectric. openFiles seeds an account, starts
 * HomeActivity and taps its files button. layout then sizes the timeline list so its rows exist as
 * child views, and rows reads them back as strings. The tests check month grouping and the row
 * menus, how FileTimelineAdapter dates files in its two modes, search with match highlighting and
 * the share list, and that unshare and a confirmed delete reach both the stored files and the
 * list. Dialog fragments are looked up by class-name tag only after the main looper is idled, and
 * layout must run again after every change before rows is read.
 */
package com.belrozo.videobox.view.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.belrozo.videobox.HomeActivity;
import com.belrozo.videobox.R;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.TestAccount;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.MMFileContentMgr;
import com.belrozo.videobox.util.FileThumbnailDrawable;
import com.belrozo.videobox.view.mm.share.ShareActionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MMContentFilesTest {
    // Shares: 2025-01-15, 2025-03-10, 2025-03-20 and 2000-06-15 (before the 5 years kept).
    private static final String ACCOUNT = """
            {'myself': {'jid': 'me', 'screenName': 'Me'},
             'buddies': [{'jid': 'ann', 'screenName': 'Ann'}],
             'groups': [{'id': 'g1', 'name': 'Team', 'members': ['me', 'ann']}],
             'files': [
               {'id': 'f1', 'name': '\\ud83d\\ude00 plan-PLAN.pdf', 'owner': 'ann', 'stamp': 1,
                'shares': [{'sharee': 'g1', 'time': 1736942400000}, {'sharee': 'ann', 'time': 1741608000000}]},
               {'id': 'f2', 'name': 'photo.png', 'owner': 'me', 'previewPath': 'PREVIEW',
                'shares': [{'sharee': 'g1', 'time': 1742472000000}]},
               {'id': 'f3', 'name': 'plan.txt', 'owner': 'ghost', 'shares': [{'sharee': 'g1', 'time': 1742472000000}]},
               {'id': 'f4', 'name': 'old plan.txt', 'owner': 'me', 'shares': [{'sharee': 'g1', 'time': 961070400000}]},
               {'id': 'f5', 'name': 'gone plan.txt', 'owner': 'me', 'deletePending': true}],
             'settings': {'localStorage': {'year': 5}}}""";

    private static SimpleActivity openFiles() throws Exception {
        // Writes a real 8×8 PNG into the cache so f2's previewPath points at a decodable file and
        // its row can show a thumbnail drawable rather than the placeholder.
        File preview = new File(RuntimeEnvironment.getApplication().getCacheDir(), "preview.png");
        try (FileOutputStream out = new FileOutputStream(preview)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The path is swapped in before the account is written, and the account is written before
        // HomeActivity is built, so the screen opens on this data.
        TestAccount.write(ACCOUNT.replace("PREVIEW", preview.getPath()));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnFiles).performClick();
        return ChatScreens.next();
    }

    /** Lays the screen's files list out, so that its rows exist. */
    static MMContentFilesListView layout(SimpleActivity activity) {
        MMContentFilesListView list = activity.findViewById(R.id.filesListView);
        // ListView creates child views only for rows that fit during layout, and Robolectric lays
        // nothing out by itself; an exact 800×3000 size leaves room for every row here, so child
        // indexes match row positions.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 3000);
        return list;
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Each row: a header's or notice's text, a thumbnail's kind, or the footer's progress visibility. */
    private static List<String> rows(MMContentFilesListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // File rows are bare ImageViews: a FileThumbnailDrawable means the preview loaded, a
            // GradientDrawable is the placeholder, and anything else reads as "?". Text rows are
            // headers and the retention notice; any other view is taken to be the footer and must
            // hold footer_progress.
            if (row instanceof ImageView) {
                rows.add(((ImageView) row).getDrawable() instanceof FileThumbnailDrawable ? "image"
                        : ((ImageView) row).getDrawable() instanceof GradientDrawable ? "placeholder" : "?");
            } else if (row instanceof TextView) {
                rows.add(((TextView) row).getText().toString());
            } else {
                rows.add("footer " + row.findViewById(R.id.footer_progress).getVisibility());
            }
        }
        return rows;
    }

    @Test
    public void timelineGroupsFilesByMonthAndRowsReachTheListener() throws Exception {
        MMContentFilesListView list = layout(openFiles());
        // One month header holds f2, drawn from its preview, and f1 as a placeholder; the notice's
        // 5 comes from settings.localStorage.year, and the footer's progress is hidden.
        assertEquals(List.of("2025-3", "image", "placeholder",
                "Messages and files are kept on this device for 5 years", "footer " + View.INVISIBLE), rows(list));

        // Child 2 is f1: its menu offers one unshare entry per share, in the account's share
        // order, then delete.
        list.getChildAt(2).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        assertEquals("Unshare from Team|Unshare from Ann|Delete file", items.getAdapter().getItem(0) + "|"
                + items.getAdapter().getItem(1) + "|" + items.getAdapter().getItem(2));

        // Long-pressing f2 asks for a delete confirmation and consumes the press, while a long
        // press on the header is not handled and returns false.
        assertTrue(list.getChildAt(1).performLongClick());
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete photo.png for everyone?", message(confirm));
        assertFalse(list.getChildAt(0).performLongClick());
    }

    @Test
    public void timeSortedHeadersFollowTheStampAndEarliestTimeTakesEachFilesRule() throws Exception {
        // Stamps: a 2025-01-10, b 2025-03-05, c 2025-04-10; shares: a 2025-03-10, b 2025-03-20, c 2024-12-10.
        TestAccount.write("""
                {'myself': {'jid': 'me', 'screenName': 'Me'},
                 'buddies': [{'jid': 'ann', 'screenName': 'Ann'}],
                 'files': [
                   {'id': 'c', 'name': 'c.txt', 'owner': 'me', 'stamp': 1744286400000, 'shares': [{'sharee': 'ann', 'time': 1733832000000}]},
                   {'id': 'a', 'name': 'a.txt', 'owner': 'ann', 'stamp': 1736510400000, 'shares': [{'sharee': 'ann', 'time': 1741608000000}]},
                   {'id': 'b', 'name': 'b.txt', 'owner': 'me', 'stamp': 1741176000000, 'shares': [{'sharee': 'ann', 'time': 1742472000000}]}]}""");
        MMFileContentMgr files = PTApp.getInstance().getZoomFileContentMgr();
        List<FileItem> items = new ArrayList<>();
        // Items are built straight from the manager, in the order it lists its ids, without going
        // through the screen.
        for (String id : files.getAllFileIds()) {
            items.add(FileItem.fromZoomFile(files.getFileWithWebFileID(id), files));
        }
        FileTimelineAdapter mixed = new FileTimelineAdapter(RuntimeEnvironment.getApplication(), false);
        mixed.addFiles(items);
        // In the mode that is not time-sorted, the earliest time is b's stamp, 1741176000000. That
        // means a, owned by ann, counts by its share time 1741608000000, and c, mine, counts by
        // its stamp 1744286400000, since a's stamp or c's share time would each have been smaller.
        assertEquals(1741176000000L, mixed.getEarliestTime());

        FileTimelineAdapter byTime = new FileTimelineAdapter(RuntimeEnvironment.getApplication(), true);
        byTime.addFiles(items);
        byTime.rebuildRows();
        List<String> rows = new ArrayList<>();
        for (FileTimelineAdapter.SectionItem row : byTime.getRows()) {
            // Rows of type 0 are headers carrying text; the others carry a file.
            rows.add(row.type == 0 ? row.text : row.file.getWebFileId());
        }
        // Sorted by time, every file sits under the month of its stamp, newest first: a gets its
        // own header after b, even though its share time falls in b's month.
        assertEquals(List.of("2025-4", "c", "2025-3", "b", "2025-1", "a"), rows);
    }

    @Test
    public void searchHighlightsMatchesAndOpensTheShareList() throws Exception {
        SimpleActivity activity = openFiles();
        ((EditText) activity.findViewById(R.id.edtSearchFiles)).setText("plan");
        ListView results = activity.findViewById(R.id.searchFilesListView);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.filesListView).getVisibility());
        // f3 (owner unknown to the messenger) is found; f5 is being deleted.
        assertEquals(3, results.getAdapter().getCount());
        MMZoomFileView row = null;
        // f1 is picked out by the escaped first character of its name, so the results' order is
        // not relied on.
        for (int i = 0; i < 3; i++) {
            View view = results.getAdapter().getView(i, null, results);
            if (((TextView) view.findViewById(R.id.txtFileName)).getText().toString().startsWith("\ud83d")) {
                row = (MMZoomFileView) view;
            }
        }
        Spanned name = (Spanned) ((TextView) row.findViewById(R.id.txtFileName)).getText();
        List<String> highlighted = new ArrayList<>();
        // Each ForegroundColorSpan marks one match: the query matches both occurrences whatever
        // their case, and each keeps the case it has in the name.
        for (ForegroundColorSpan span : name.getSpans(0, name.length(), ForegroundColorSpan.class)) {
            highlighted.add(name.subSequence(name.getSpanStart(span), name.getSpanEnd(span)).toString());
        }
        assertEquals(List.of("plan", "PLAN"), highlighted);

        row.findViewById(R.id.btnShares).performClick();
        // Fragment commits run on the main looper, so it is idled before the ShareActionDialog is
        // looked up by its class-name tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment shares = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ShareActionDialog.class.getName());
        ListView chats = ((AlertDialog) shares.getDialog()).getListView();
        // The share list names each sharee, the group before the buddy, as in f1's shares.
        assertEquals("Team,Ann", chats.getAdapter().getItem(0) + "," + chats.getAdapter().getItem(1));
    }

    @Test
    public void unshareReloadsTheFilesAndConfirmedDeleteReachesTheList() throws Exception {
        SimpleActivity activity = openFiles();
        MMContentFilesListView list = layout(activity);
        // On f1, menu position 1 is "Unshare from Ann"; the click goes through the ListView's item
        // listener with a null view.
        list.getChildAt(2).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment unshare = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(UnshareFileDialog.class.getName());
        AlertDialog dialog = (AlertDialog) unshare.getDialog();
        assertEquals("The file will no longer be shared in Ann", message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After confirming, f1 keeps only its group share.
        assertEquals(1, PTApp.getInstance().getZoomFileContentMgr().getFileWithWebFileID("f1").getShareInfo().getShareActionCount());
        // The list is laid out again so its children reflect the reloaded adapter; f1 now sits
        // under its earlier share's month, after f2's month.
        layout(activity);
        assertEquals(List.of("2025-3", "image", "2025-1", "placeholder",
                "Messages and files are kept on this device for 5 years", "footer " + View.INVISIBLE), rows(list));

        // Child 1 is still f2's image row; confirming its delete removes it, which leaves only
        // f1's month.
        list.getChildAt(1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        layout(activity);
        assertEquals(List.of("2025-1", "placeholder",
                "Messages and files are kept on this device for 5 years", "footer " + View.INVISIBLE), rows(list));
        // The manager's ids no longer include f2, and f5, pending deletion, is not listed either.
        assertEquals(List.of("f1", "f3", "f4"), PTApp.getInstance().getZoomFileContentMgr().getAllFileIds());
    }
}
