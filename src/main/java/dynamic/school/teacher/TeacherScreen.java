package dynamic.school.teacher;

import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.List;

/**
 * Base of the teacher app's screens: the chosen class's ids come as intent extras, and lists are
 * bound to a view model's LiveData.
 */
public abstract class TeacherScreen extends AppCompatActivity {
    /**
     * Intent extra keys. The starting screen must put each id as an int under the same key.
     */
    public static final String CLASS_ID = "classId";
    public static final String SECTION_ID = "sectionId";
    public static final String SUBJECT_ID = "subjectId";
    public static final String EXAM_TYPE_ID = "examTypeId";
    public static final String STUDENT_ID = "studentId";
    public static final String TRAN_ID = "tranId";

    /**
     * Gives 0 when the extra is absent, so 0 stands for "no id".
     */
    protected int extra(String name) {
        return getIntent().getIntExtra(name, 0);
    }

    protected <T extends ViewModel> T viewModel(Class<T> type) {
        // Scoped to this activity, so the same instance outlives a rotation.
        return new ViewModelProvider(this).get(type);
    }

    /**
     * Shows each new value of data in view, one row per item.
     */
    protected <T> ArrayAdapter<T> bind(AdapterView<? super ArrayAdapter<T>> view, LiveData<List<T>> data, int rowLayout) {
        ArrayAdapter<T> adapter = new ArrayAdapter<>(this, rowLayout);
        view.setAdapter(adapter);
        // Updates only while this screen is started. A null list leaves the rows empty.
        data.observe(this, items -> {
            adapter.clear();
            if (items != null) {
                adapter.addAll(items);
            }
        });
        return adapter;
    }
}
