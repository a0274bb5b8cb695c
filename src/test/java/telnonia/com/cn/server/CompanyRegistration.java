/*
 * Creates company rows on StubServer by posting the same form requests the app's registration and
 * info screens send, then reads the resulting company row from StubServer's store by the memId the
 * answer carries. byForm and byCode create a company and save updates one; all three go through
 * post, which form-encodes name and value pairs, requires code 200, and returns the answer's data.
 */
package telnonia.com.cn.server;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import stubserver.Json;
import stubserver.StubServer;

/**
 * Companies registered on the stand-in server by the requests that the app sends, so that a test's
 * company has what the server gives a company of the app (its memId, its chat account).
 */
public final class CompanyRegistration {
    /**
     * Only static helpers; never instantiated.
     */
    private CompanyRegistration() {
    }

    /** CompanyInfoActivity's registration (/mem/account/regist) with the company's first account and other fields (name, value, ...). */
    public static Map<String, Object> byForm(String memName, String accName, String email, String password, String... fields) {
        // Forms are flat lists of name then value; an odd number of extra fields makes post read
        // past the end of the array and throw.
        List<String> form = new ArrayList<>(List.of("memName", memName, "accName", accName, "accPwd", password, "email", email));
        form.addAll(List.of(fields));
        return row(post("/mem/account/regist", form.toArray(new String[0])));
    }

    /** RegisterCodeActivity's sign-in by the code sent to a number (/common/code, /mem/verifyCode/login): a new number's company has no name yet. */
    public static Map<String, Object> byCode(String mobile) {
        post("/common/code", "mobileNum", mobile);
        // The code the server stored for this number under purpose "common" is read straight from
        // the store, so no SMS is needed.
        Object code = StubServer.ensureStarted().store().one("sms_code", "mobileNum", mobile, "purpose", "common").get("code");
        return row(post("/mem/verifyCode/login", "mobileNum", mobile, "verifyCode", String.valueOf(code)));
    }

    /** CompanyInfoActivity's save of the company's information (/mem/memInfo/update; name, value, ...). */
    public static Map<String, Object> save(Object memId, String... fields) {
        List<String> form = new ArrayList<>(List.of("memId", String.valueOf(memId)));
        form.addAll(List.of(fields));
        return row(post("/mem/memInfo/update", form.toArray(new String[0])));
    }

    /**
     * Reads memId from whatever post returned and looks the company up by it.
     */
    private static Map<String, Object> row(Map<String, Object> answer) {
        return StubServer.ensureStarted().store().get("company", answer.get("memId"));
    }

    /** A form posted as the app posts it; the answer's data, or an AssertionError with the server's word. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> post(String path, String... form) {
        StringBuilder body = new StringBuilder();
        // Joins pairs as name=value separated by "&", each URL-encoded in UTF-8, e.g.
        // ("memName","A B") gives "memName=A+B".
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(URLEncoder.encode(form[i], UTF_8)).append('=').append(URLEncoder.encode(form[i + 1], UTF_8));
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://app.service.example" + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Writing the body before reading the answer is what sends the POST.
            c.getOutputStream().write(body.toString().getBytes(UTF_8));
            Map<String, Object> answer = (Map<String, Object>) Json.parse(new String(c.getInputStream().readAllBytes(), UTF_8));
            // Compared as text, so the numeric 200 and the string "200" both pass; any other code
            // fails with the server's msg.
            if (!"200".equals(String.valueOf(answer.get("code")))) throw new AssertionError(path + ": " + answer.get("msg"));
            // Returns data when it is an object, else the whole answer, so row() can read memId
            // from either.
            return answer.get("data") instanceof Map ? (Map<String, Object>) answer.get("data") : answer;
        } catch (IOException e) {
            // HttpURLConnection throws IOException for an HTTP error status too, so those end here
            // as well.
            throw new AssertionError(path, e);
        }
    }
}
