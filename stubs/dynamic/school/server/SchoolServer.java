/*
 * Answers HTTP calls from a loopback MockWebServer backed by one in-memory JSON store, read once
 * from the given file. start must run first: it loads the store, makes this object the dispatcher,
 * saves the server's base URL under ApiClient.BASE_URL_KEY and puts the store teacher's ids in the
 * session preferences; stop shuts the server down. dispatch is synchronized, so requests take
 * turns on the store, and it routes by method and path, with 404 for anything else. Reads return
 * copies of rows whose fields match query parameters as text; saves change only the in-memory
 * arrays, never the file.
 */
package dynamic.school.server;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;

import dynamic.school.network.ApiClient;
import dynamic.school.utils.SessionPrefs;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the school server: a loopback HTTP server (okhttp's mockwebserver) that answers
 * every MyNetworkClient call from an in-memory store loaded from a JSON file (stubs/data/school.json)
 * and keeps what is saved (attendance, marks, homework submissions, remarks) in that store.
 */
public final class SchoolServer extends Dispatcher {
    private final Gson gson = new Gson();
    private final JsonObject store;
    private final MockWebServer server = new MockWebServer();

    private SchoolServer(JsonObject store) {
        this.store = store;
    }

    /**
     * Starts the server on a free port, points ApiClient's setting at it and stores the teacher's
     * ids in the session, as a sign-in would.
     */
    public static SchoolServer start(Context context, File data) throws IOException {
        JsonObject store;
        try (Reader reader = Files.newBufferedReader(data.toPath())) {
            store = new Gson().fromJson(reader, JsonObject.class);
        }
        SchoolServer school = new SchoolServer(store);
        school.server.setDispatcher(school);
        school.server.start();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(ApiClient.BASE_URL_KEY, school.server.url("/").toString()).commit();
        JsonObject teacher = store.getAsJsonObject("teacher");
        context.getSharedPreferences(SessionPrefs.NAME, Context.MODE_PRIVATE).edit()
                .putInt("employee_id", teacher.get("employeeId").getAsInt())
                .putInt("user_id", teacher.get("userId").getAsInt()).commit();
        return school;
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        JsonElement body = request.getBodySize() > 0 ? gson.fromJson(request.getBody().readUtf8(), JsonElement.class) : null;
        switch (request.getMethod() + " " + url.encodedPath()) {
            case "GET /teacher/classes":
                return json(select("classes", keys(url, "employeeId")));
            case "GET /exam-types":
                return json(store.get("examTypes"));
            case "GET /remark-types":
                return json(store.get("remarkTypes"));
            case "GET /teacher/schedule":
                return json(select("schedule", keys(url, "employeeId", "classId")));
            case "GET /teacher/attendance":
                return json(withSaved(keys(url, "classId", "sectionId"), "attendance", keys(url, "classId", "sectionId", "date"), "present"));
            case "POST /teacher/attendance": {
                JsonObject keys = keys(url, "classId", "sectionId", "date");
                save("attendance", keys, body.getAsJsonArray());
                return message("Attendance saved for " + body.getAsJsonArray().size() + " students on " + keys.get("date").getAsString() + ".", true);
            }
            case "GET /teacher/marks":
                return json(withSaved(keys(url, "classId", "sectionId"), "marks", keys(url, "classId", "sectionId", "subjectId", "examTypeId"), "marks"));
            case "PUT /teacher/marks":
                save("marks", keys(url, "classId", "sectionId", "subjectId", "examTypeId"), body.getAsJsonArray());
                return message("Marks saved for " + body.getAsJsonArray().size() + " students.", true);
            case "GET /student/marks":
                return json(result(keys(url, "studentId", "examTypeId")));
            case "GET /teacher/homework":
                return json(pendingHomework(keys(url, "employeeId", "classId", "sectionId", "subjectId")));
            case "GET /teacher/homework/submissions":
                return json(submissions(String.valueOf(url.queryParameter("tranId"))));
            case "POST /teacher/homework/submissions":
                return submit(body.getAsJsonArray());
            case "POST /teacher/remarks":
                return remark(url, body.getAsJsonObject());
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    /** The students of a class and section, each with the field saved in table under keys, if any. */
    private JsonArray withSaved(JsonObject classKeys, String table, JsonObject keys, String field) {
        JsonArray students = select("students", classKeys);
        for (JsonElement student : students) {
            JsonObject row = student.getAsJsonObject();
            JsonObject saved = first(table, with(keys, "studentId", row.get("studentId")));
            if (saved != null) {
                row.add(field, saved.get(field));
            }
        }
        return students;
    }

    /** Saves each row under keys, replacing the row saved before for the same student. */
    private void save(String table, JsonObject keys, JsonArray rows) {
        JsonArray saved = store.getAsJsonArray(table);
        for (JsonElement element : rows) {
            JsonObject row = with(keys, "studentId", element.getAsJsonObject().get("studentId"));
            JsonObject old = first(table, row);
            if (old != null) {
                saved.remove(old);
            }
            for (String name : element.getAsJsonObject().keySet()) {
                row.add(name, element.getAsJsonObject().get(name));
            }
            saved.add(row);
        }
    }

    /** A student's marks for an exam type, one row per subject. */
    private JsonArray result(JsonObject keys) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : select("marks", keys)) {
            JsonObject marks = element.getAsJsonObject();
            JsonObject row = new JsonObject();
            JsonObject subject = first("subjects", with(new JsonObject(), "subjectId", marks.get("subjectId")));
            row.add("subjectName", subject == null ? marks.get("subjectId") : subject.get("subjectName"));
            row.add("marks", marks.get("marks"));
            rows.add(row);
        }
        return rows;
    }

    /** The teacher's homework of a class that some students have not submitted yet. */
    private JsonArray pendingHomework(JsonObject keys) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : select("homework", keys)) {
            JsonObject homework = element.getAsJsonObject();
            int pending = 0;
            for (JsonElement submission : submissions(homework.get("tranId").getAsString())) {
                pending += submission.getAsJsonObject().get("submissionDate").getAsString().isEmpty() ? 1 : 0;
            }
            if (pending > 0) {
                homework.addProperty("pending", pending);
                rows.add(homework);
            }
        }
        return rows;
    }

    /** The students of a homework's class, each with their submission date or "". */
    private JsonArray submissions(String tranId) {
        JsonArray rows = new JsonArray();
        JsonObject homework = first("homework", with(new JsonObject(), "tranId", gson.toJsonTree(tranId)));
        if (homework == null) {
            return rows;
        }
        for (JsonElement element : select("students", keys(homework, "classId", "sectionId"))) {
            JsonObject student = element.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("tranId", homework.get("tranId"));
            row.add("studentId", student.get("studentId"));
            row.add("name", student.get("name"));
            JsonObject saved = first("submissions", with(keys(row, "tranId"), "studentId", student.get("studentId")));
            row.addProperty("submissionDate", saved == null ? "" : saved.get("submissionDate").getAsString());
            rows.add(row);
        }
        return rows;
    }

    /** Stores the submission dates; nothing to store is no success. */
    private MockResponse submit(JsonArray params) {
        for (JsonElement element : params) {
            JsonObject param = element.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("submissionDate", param.get("summitDate"));
            row.add("remarks", param.get("remarks"));
            save("submissions", with(new JsonObject(), "tranId", param.get("tranid")), array(with(row, "studentId", param.get("studentId"))));
        }
        return message(null, params.size() > 0);
    }

    private MockResponse remark(HttpUrl url, JsonObject remark) {
        JsonObject student = first("students", keys(url, "studentId"));
        if (student == null) {
            return new MockResponse().setResponseCode(404);
        }
        JsonObject row = with(remark.deepCopy(), "date", gson.toJsonTree(url.queryParameter("date")));
        store.getAsJsonArray("remarks").add(row);
        return message("Remark saved for " + student.get("name").getAsString() + ".", true);
    }

    private JsonArray select(String table, JsonObject keys) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : store.getAsJsonArray(table)) {
            if (matches(element.getAsJsonObject(), keys)) {
                rows.add(element.deepCopy());
            }
        }
        return rows;
    }

    private JsonObject first(String table, JsonObject keys) {
        for (JsonElement element : store.getAsJsonArray(table)) {
            if (matches(element.getAsJsonObject(), keys)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Ids and dates are compared as text: a query's "5" matches the store's 5. */
    private static boolean matches(JsonObject row, JsonObject keys) {
        for (String name : keys.keySet()) {
            if (!row.has(name) || !row.get(name).getAsString().equals(keys.get(name).getAsString())) {
                return false;
            }
        }
        return true;
    }

    private static JsonObject keys(HttpUrl url, String... names) {
        JsonObject keys = new JsonObject();
        for (String name : names) {
            keys.addProperty(name, String.valueOf(url.queryParameter(name)));
        }
        return keys;
    }

    private static JsonObject keys(JsonObject row, String... names) {
        JsonObject keys = new JsonObject();
        for (String name : names) {
            keys.add(name, row.get(name));
        }
        return keys;
    }

    private static JsonObject with(JsonObject keys, String name, JsonElement value) {
        JsonObject copy = keys.deepCopy();
        copy.add(name, value);
        return copy;
    }

    private static JsonArray array(JsonObject row) {
        JsonArray array = new JsonArray();
        array.add(row);
        return array;
    }

    private static MockResponse message(String message, boolean success) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ResponseMSG", message);
        answer.addProperty("IsSuccess", success);
        return json(answer);
    }

    private static MockResponse json(JsonElement body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }
}
