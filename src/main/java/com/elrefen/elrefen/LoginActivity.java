/*
 * Signs a user in and stores the session it gets back. When both fields are filled and a
 * connection is available, doLogin posts the username and password as JSON to Constants.POST_LOGIN
 * through a Task. The Task reports back through Complete or Error, and each callback dismisses the
 * shared progress dialog. A successful reply is copied into the "myPrefs" preferences, where
 * MainActivity.init later reads "tokenKey", and then MainActivity is opened.
 */
package com.elrefen.elrefen;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elrefen.elrefen.Global.Constants;
import com.elrefen.elrefen.Global.Function;
import com.elrefen.elrefen.Global.Task;

import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    EditText et_username,et_password;
    Button btn_login;
    TextView txt_regis;
    /**
     * Created once in onCreate, shown by doLogin and dismissed by whichever Task callback fires.
     */
    ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        et_username = findViewById(R.id.et_username);
        et_password = findViewById(R.id.et_password);
        btn_login = findViewById(R.id.btn_login);
        txt_regis = findViewById(R.id.txt_regis);
        loading = new ProgressDialog(this);
        // Must run after the findViewById calls above, because it attaches listeners to those
        // views.
        init();
    }

    public void init(){
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String username = et_username.getText().toString();
                String password = et_password.getText().toString();

                // An empty field does nothing and shows no message; a space-only value like " " is
                // not empty here and is sent as typed.
                if(!"".equalsIgnoreCase(username) && !"".equalsIgnoreCase(password)){
                    doLogin(username,password);
                }

            }
        });
        txt_regis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i1 = new Intent(LoginActivity.this,RegisterActivity.class);
                startActivity(i1);
            }
        });
    }

    public void doLogin(String username,String password){

        if(Function.isConnected(LoginActivity.this)) {
            // The isShowing check avoids calling show() a second time while the dialog is already
            // up.
            if (loading != null && !loading.isShowing()) {
                loading.setMessage("รอสักครู่...");
                loading.show();
            }

            JSONObject json = new JSONObject();
            try {
                json.put("username", username);
                json.put("password", password);
            } catch (Exception e) {
                // A failed put is only logged, and the body below is still built from whatever
                // fields were added.
                Log.d("create json error", e.toString());
            }

            RequestBody body = RequestBody.create(Constants.JSON, json.toString());

            try {

                Request request = new Request.Builder()
                        .url(Constants.POST_LOGIN)
                        .post(body)
                        .build();

                Task task = new Task();
                // The callback is attached before execute so that either outcome can reach this
                // activity.
                task.setWebserviceListener(new Task.Callback() {
                    @Override
                    public void Complete(Task task) {

                        if (loading.isShowing()) {
                            loading.dismiss();
                        }

                        // With a null result, the dialog is dismissed but nothing else happens, so
                        // the user stays on this screen with no message.
                        if (task.getResult() != null) {
                            try {
                                JSONObject jsonResult = new JSONObject(task.getResult());
                                // A missing or non-boolean "status" throws, and the catch below
                                // shows the generic error toast.
                                boolean status = jsonResult.getBoolean("status");
                                if(status){
                                    // Every key read in this block must be present. One missing
                                    // key throws before apply(), so no part of the session is
                                    // saved.
                                    JSONObject result = jsonResult.getJSONObject("result");
                                    JSONObject user = result.getJSONObject("user");

                                    SharedPreferences.Editor editor = getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit();
                                    editor.putString("timeKey", result.getString("time"));
                                    editor.putString("typeKey", result.getString("type"));
                                    editor.putString("tokenKey", result.getString("token"));
                                    editor.putString("expiredKey", result.getString("expired"));
                                    editor.putString("userIdKey", user.getString("ID"));
                                    editor.putString("usernameKey", user.getString("Username"));
                                    editor.putString("levelKey", user.getString("Level"));
                                    editor.putString("telKey", user.getString("Telephone"));
                                    // apply() writes the values asynchronously. MainActivity reads
                                    // them in its own onCreate.
                                    editor.apply();

                                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                    // Finishing removes the login screen from the back stack, so
                                    // Back from MainActivity does not return here.
                                    finish();

                                } else {
                                    // The server answered but refused the login, so the user gets
                                    // a toast and no session is stored.
                                    Toast.makeText(LoginActivity.this, "กรุณาเติมวันใช้งาน", Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {

                                Toast.makeText(LoginActivity.this, "เกิดข้อผิดพลาด", Toast.LENGTH_SHORT).show();
                                Log.e("error", e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void Error(String error) {
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }
                        Toast.makeText(LoginActivity.this, "เกิดข้อผิดพลาด", Toast.LENGTH_SHORT).show();
                    }
                });
                task.execute(request);

            } catch (Exception e) {
                Toast.makeText(LoginActivity.this, "เกิดข้อผิดพลาด", Toast.LENGTH_SHORT).show();
                Log.e("error:", e.getMessage());

            }
        } else {
            Toast.makeText(LoginActivity.this, "กรุณาตรวจสอบอินเตอร์เน็ต", Toast.LENGTH_SHORT).show();
        }

    }

}
