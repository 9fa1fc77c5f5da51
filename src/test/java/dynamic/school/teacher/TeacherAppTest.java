/*
 * Runs the teacher app's screens under Robolectric against a school server started from
 * stubs/data/school.json before each test and stopped after it. Each test launches a screen,
 * usually through launch with its fixed class, section, subject, exam type and student ids, and
 * waits with await until the server's answers have filled the lists. It then acts through clicks,
 * checks and text, and asserts what the lists, toasts, snackbars and started intents show; saved
 * data is checked by launching the screen again. The last two tests cover failures: a stopped
 * server, and a mock web server answering 500, where awaitCallback runs the single callback before
 * asserting that nothing was posted.
 */
package dynamic.school.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.belrozo.videobox.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import dynamic.school.network.ApiClient;
import dynamic.school.server.SchoolServer;
import dynamic.school.teacher.mvvm.model.StudentListForMarkEntryModel;
import dynamic.school.teacher.viewmodel.ClassListViewModel;
import dynamic.school.teacher.viewmodel.PendingHomeworkSubmitViewModel;
import dynamic.school.utils.DateHelper;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The teacher app's jobs, run from its screens against the school server stand-in on stubs/data.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherAppTest {
    /**
     * The Robolectric application that each test's intents, view models and preferences use.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private SchoolServer server;

    @Before
    public void startServer() throws Exception {
        // A new server for each test, read from the data file under stubs.
        server = SchoolServer.start(app, new File("stubs/data/school.json"));
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void classesAndExamTypesLoadAndAClassOpensItsScreens() throws Exception {
        // Before any class list has loaded, a fresh view model answers -1 for the class and
        // section at position 0.
        assertEquals(-1, new ClassListViewModel().getClassId(0));
        assertEquals(-1, new ClassListViewModel().getSectionId(0));
        TeacherActivity activity = Robolectric.buildActivity(TeacherActivity.class).setup().get();
        ClassListViewModel viewModel = new ViewModelProvider(activity).get(ClassListViewModel.class);
        ListView classes = activity.findViewById(R.id.teacher_list);
        Spinner examTypes = activity.findViewById(R.id.teacher_exam_types);
        // Both lists load asynchronously from the server; two classes and two exam types are
        // expected.
        await(() -> classes.getCount() == 2 && examTypes.getCount() == 2);
        assertEquals("Class 6 B · Science", classes.getItemAtPosition(1).toString());
        assertEquals(6, viewModel.getClassId(1));
        // Position 1, 'Class 6 B · Science', maps to class id 6 and section id 2.
        assertEquals(2, viewModel.getSectionId(1));

        // With exam type 1 chosen, clicking class 1 opens a dialog whose item 1 starts
        // MarksEntryActivity with that row's class, section and subject, and exam type id 2 for
        // spinner position 1.
        examTypes.setSelection(1);
        shadowOf(classes).performItemClick(1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent marks = shadowOf(activity).getNextStartedActivity();
        assertEquals(MarksEntryActivity.class.getName(), marks.getComponent().getClassName());
        assertEquals(6, marks.getIntExtra(TeacherScreen.CLASS_ID, 0));
        assertEquals(2, marks.getIntExtra(TeacherScreen.SECTION_ID, 0));
        assertEquals(4, marks.getIntExtra(TeacherScreen.SUBJECT_ID, 0));
        assertEquals(2, marks.getIntExtra(TeacherScreen.EXAM_TYPE_ID, 0));
    }

    @Test
    public void attendanceForTodayIsSavedAndComesBackButNotForAnotherDate() throws Exception {
        Activity activity = launch(AttendanceActivity.class, 0);
        ListView students = activity.findViewById(R.id.teacher_list);
        await(() -> students.getCount() == 3);
        assertFalse(students.isItemChecked(0));
        // Only rows 0 and 2 are checked, yet the expected message counts all 3 students, checked
        // or not.
        students.setItemChecked(0, true);
        students.setItemChecked(2, true);
        activity.findViewById(R.id.teacher_save).performClick();
        // Today's date comes from DateHelper, so the expected text matches whichever day the test
        // runs.
        String message = "Attendance saved for 3 students on " + new DateHelper().getCurrentDate() + ".";
        // The snackbar's text view appears only once the save answer has arrived.
        await(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals(message, ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());

        Activity reloaded = launch(AttendanceActivity.class, 0);
        ListView again = reloaded.findViewById(R.id.teacher_list);
        // Relaunching reads the saved attendance back: rows 0 and 2 checked, row 1 not.
        await(() -> again.getCount() == 3 && again.isItemChecked(0));
        assertFalse(again.isItemChecked(1));
        assertTrue(again.isItemChecked(2));

        EditText date = reloaded.findViewById(R.id.teacher_date);
        date.setText("2024-05-01");
        // The editor action reloads the list for the typed date, for which nothing was saved, so
        // the checks clear.
        date.onEditorAction(0);
        await(() -> !again.isItemChecked(0));
        assertFalse(again.isItemChecked(2));
    }

    @Test
    public void marksSavedComeBackOnReload() throws Exception {
        Activity activity = launch(MarksEntryActivity.class, 0);
        Spinner examTypes = activity.findViewById(R.id.teacher_exam_types);
        ListView students = activity.findViewById(R.id.teacher_list);
        // The exam-type spinner settles on position 1, which in the first test maps to exam type
        // id 2, as in the intent.
        await(() -> examTypes.getSelectedItemPosition() == 1 && students.getCount() == 3);
        // Student 0 has no marks yet, so getMarks is null; a delta of 0 makes the double
        // comparisons exact.
        assertNull(((StudentListForMarkEntryModel) students.getItemAtPosition(0)).getMarks());
        assertEquals(78, ((StudentListForMarkEntryModel) students.getItemAtPosition(1)).getMarks(), 0);
        ((StudentListForMarkEntryModel) students.getItemAtPosition(1)).setMarks(91.5);
        // The edited marks of 91.5 are saved with the other rows, and the toast counts all 3.
        activity.findViewById(R.id.teacher_save).performClick();
        await(() -> "Marks saved for 3 students.".equals(ShadowToast.getTextOfLatestToast()));

        ListView again = launch(MarksEntryActivity.class, 0).findViewById(R.id.teacher_list);
        await(() -> again.getCount() == 3);
        // Only the edited row changed; row 2 still has no marks.
        assertEquals(91.5, ((StudentListForMarkEntryModel) again.getItemAtPosition(1)).getMarks(), 0);
        assertNull(((StudentListForMarkEntryModel) again.getItemAtPosition(2)).getMarks());
    }

    @Test
    public void scheduleLoadsForTheTeachersClass() throws Exception {
        ListView schedule = launch(ClassScheduleActivity.class, 0).findViewById(R.id.teacher_list);
        // Two schedule rows; row 1 reads as day, period with its start time, and subject.
        await(() -> schedule.getCount() == 2);
        assertEquals("Tuesday · period 3 (12:00) · Mathematics", schedule.getItemAtPosition(1).toString());
    }

    @Test
    public void pendingHomeworkListsWhatIsNotSubmittedAndOpensItsSubmissions() throws Exception {
        Activity activity = launch(PendingHomeworkActivity.class, 0);
        ListView homework = activity.findViewById(R.id.teacher_list);
        await(() -> homework.getCount() == 1);
        // The one homework with submissions still pending is listed with its due date and a count
        // of 2 pending.
        assertEquals("Fractions, exercise 4 (due 2024-05-10) · 2 pending", homework.getItemAtPosition(0).toString());
        shadowOf(homework).performItemClick(0);
        // Clicking it starts the submissions screen with that homework's TRAN_ID of 11.
        assertEquals(11, shadowOf(activity).getNextStartedActivity().getIntExtra(TeacherScreen.TRAN_ID, 0));
    }

    @Test
    public void submittingSendsTheDatedRowsAndTheyAreKept() throws Exception {
        Activity activity = launch(HomeworkSubmissionsActivity.class, 11);
        ListView rows = activity.findViewById(R.id.teacher_list);
        await(() -> rows.getCount() == 3);
        // An en dash marks a student with no submission date.
        assertEquals("Sita Gurung: –", rows.getItemAtPosition(1).toString());
        // Clicking the row marks it submitted; saving then sends the rows with their dates.
        shadowOf(rows).performItemClick(1);
        activity.findViewById(R.id.teacher_save).performClick();
        await(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));

        ListView again = launch(HomeworkSubmissionsActivity.class, 11).findViewById(R.id.teacher_list);
        await(() -> again.getCount() == 3);
        assertEquals("Bikash Thapa: 2024-05-09", again.getItemAtPosition(0).toString());
        // The clicked row comes back dated today; row 0 keeps its earlier date and row 2 still has
        // none.
        assertEquals("Sita Gurung: " + new DateHelper().getCurrentDate(), again.getItemAtPosition(1).toString());
        assertEquals("Ram Karki: –", again.getItemAtPosition(2).toString());
    }

    @Test
    public void aRemarkSentShowsTheServersMessage() throws Exception {
        Activity activity = launch(RemarksActivity.class, 0);
        Spinner types = activity.findViewById(R.id.teacher_remark_types);
        // Two remark types must load before the remark text is entered.
        await(() -> types.getCount() == 2);
        ((EditText) activity.findViewById(R.id.teacher_remark)).setText("Helps others");
        activity.findViewById(R.id.teacher_save).performClick();
        // The toast shows the server's answer, which names the student.
        await(() -> "Remark saved for Sita Gurung.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aStudentsResultShowsTheMarksOfTheExamType() throws Exception {
        ListView result = launch(StudentResultActivity.class, 0).findViewById(R.id.teacher_list);
        await(() -> result.getCount() == 1);
        // One subject row, with its marks printed as a double.
        assertEquals("Mathematics: 78.0", result.getItemAtPosition(0).toString());
    }

    @Test
    public void aServerThatIsNotRunningReachesTheErrorAndFailsTheSubmit() throws Exception {
        // With the server down, the first screen's load fails, and its toast carries the
        // connection error after the fixed prefix.
        server.stop();
        Robolectric.buildActivity(TeacherActivity.class).setup();
        // String.valueOf turns a missing toast into the text null instead of throwing.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Could not reach the school server: "));

        PendingHomeworkSubmitViewModel viewModel = new PendingHomeworkSubmitViewModel(app);
        viewModel.submitPendingHomework(new ArrayList<>());
        // A failed submit posts FALSE, even for an empty list.
        await(() -> Boolean.FALSE.equals(viewModel.getSubmitResultLiveData().getValue()));
    }

    @Test
    public void aNonSuccessResponsePostsNothing() throws Exception {
        MockWebServer failing = new MockWebServer();
        // One 500 answer for each of the two requests below.
        failing.enqueue(new MockResponse().setResponseCode(500));
        failing.enqueue(new MockResponse().setResponseCode(500));
        failing.start();
        // commit writes synchronously, so the failing server's address is stored under
        // ApiClient.BASE_URL_KEY before the view models make their calls.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(ApiClient.BASE_URL_KEY, failing.url("/").toString()).commit();
        List<Object> posted = new ArrayList<>();
        try {
            ClassListViewModel classes = new ClassListViewModel();
            // Every value posted to any observed LiveData lands in posted, whether data or error.
            classes.getClassListLiveData().observeForever(posted::add);
            classes.getErrorLiveData().observeForever(posted::add);
            classes.fetchClassList(7, 0);
            // Runs the callback of the 500 response, so anything it posted is in posted before the
            // check.
            awaitCallback();

            PendingHomeworkSubmitViewModel submit = new PendingHomeworkSubmitViewModel(app);
            submit.getSubmitResultLiveData().observeForever(posted::add);
            submit.submitPendingHomework(new ArrayList<>());
            awaitCallback();
            // A 500 answer posts no data, no error and no submit result.
            assertTrue(posted.isEmpty());
        } finally {
            // Runs even when an assertion fails, so the mock server is always shut down.
            failing.shutdown();
        }
    }

    /** Starts a screen for class 5 A, Mathematics, the final exam, student 102 and the given homework. */
    private Activity launch(Class<? extends Activity> screen, int tranId) {
        // Every screen gets the same fixed ids; only the homework's TRAN_ID varies.
        Intent intent = new Intent(app, screen).putExtra(TeacherScreen.CLASS_ID, 5).putExtra(TeacherScreen.SECTION_ID, 1)
                .putExtra(TeacherScreen.SUBJECT_ID, 3).putExtra(TeacherScreen.EXAM_TYPE_ID, 2)
                .putExtra(TeacherScreen.STUDENT_ID, 102).putExtra(TeacherScreen.TRAN_ID, tranId);
        // setup takes the activity through create, start and resume, so its first load has already
        // been requested.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper until done holds, letting the server's answers arrive. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // The real sleep lets responses arrive on other threads, and idleFor then runs what they
        // posted; 500 rounds of 10 ms give about 5 seconds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Checked once more after the loop, so a condition met on the last round still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Waits for the one pending call's callback to reach the main looper, then runs it. */
    private static void awaitCallback() throws InterruptedException {
        // Sleeps until something is queued on the main looper, for at most about 5 seconds.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        assertFalse("no callback", shadowOf(Looper.getMainLooper()).isIdle());
        // Runs the queued callback and whatever it posts for the current time.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
