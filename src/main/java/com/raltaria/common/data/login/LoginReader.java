/*
 * Builds a login request address and parses its reply into a LoginResult. buildUrl chooses between
 * a username/password form and a username/token form, using the integer in the first argument.
 * parse reads the whole stream, passes the text through ResponseDecoder and then reads it as JSON.
 * The user profile and VIP fields are filled only when errorCode is 0.
 */
package com.raltaria.common.data.login;

import com.raltaria.common.data.StreamFactoryBase;
import com.raltaria.common.data.util.ResponseDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 登录
 */
public final class LoginReader extends StreamFactoryBase {

    /**
     * Returns null if decoding or JSON parsing fails before the LoginResult exists. A failure
     * after that returns a partly filled object. For example, a missing errorCode leaves message
     * set, errorCode at 0 and user null.
     */
    private static LoginResult parseLogin(final InputStream inputStream) throws IOException {

        final ByteArrayOutputStream bout = new ByteArrayOutputStream();
        // Copies the stream one byte at a time until read returns -1 at end of stream.
        while (true) {
            final int byteNumber = inputStream.read();
            if (byteNumber == -1) {
                break;
            }

            bout.write(byteNumber);
        }

        // toString with no charset decodes the bytes with the platform default charset.
        final String json = bout.toString();

        LoginResult loginResult = null;

        try {
            final JSONObject jsonRoot = new JSONObject(ResponseDecoder.decode(json));
            loginResult = new LoginResult();
            loginResult.message = jsonRoot.getString("message");
            loginResult.errorCode = jsonRoot.getInt("errorCode");
            // Any other code keeps user null, so callers must check errorCode before reading user.
            if (loginResult.errorCode == 0) {
                loginResult.user = new UserInfo();
                final JSONObject result = jsonRoot.getJSONObject("result");
                final JSONObject userprofile = result.getJSONObject("userprofile");
                final JSONObject vipInfo = result.getJSONObject("vipinfo");
                loginResult.user.username = userprofile.getString("username");
                loginResult.user.nickname = userprofile.getString("nickname");
                loginResult.user.token = result.getString("token");

                loginResult.user.vipType = vipInfo.getInt("viptype");
                // Only the value 1 maps to true; 0, 2 or any other integer gives false, and
                // isvalid follows the same rule.
                loginResult.user.isYearVip = vipInfo.getInt("isyearvip") == 1;
                loginResult.user.validDate = vipInfo.getString("validdate");
                loginResult.user.isValid = vipInfo.getInt("isvalid") == 1;
            }

        } catch (final Exception e) {

            e.printStackTrace();
        }
        return loginResult;
    }

    @Override
    protected final Object parse(final InputStream inputStream) throws IOException {
        return parseLogin(inputStream);
    }

    @Override
    protected final String buildUrl(final Object... arguments) {
        String string = "";

        // In mode 1 both the username and the password pass through URLEncoder.encode, which uses
        // the platform default encoding.
        if ((Integer) arguments[0] == 1) {
            // 用户名密码登录方式
            string = String.format("http://auth.example/v3/login/ex_login.do?username=%s&password=%s&format=json&version=%s&uid=%s",
                    URLEncoder.encode((String) arguments[1]),
                    URLEncoder.encode((String) arguments[2]),
                    arguments[3],
                    arguments[4]);
        }

        // In mode 2 only the username is encoded; the token and the other values go in as given.
        if ((Integer) arguments[0] == 2) {
            // token 登录方式
            string = String.format("http://auth.example/v3/login/ex_token_login.do?username=%s&token=%s&format=json&version=%s&uid=%s",
                    URLEncoder.encode((String) arguments[1]),
                    arguments[2],
                    arguments[3],
                    arguments[4]);
        }

        // Any mode other than 1 or 2 leaves the empty string.
        return string;
    }
}
