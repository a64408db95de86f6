/*
 * Registers a new account from four text fields and, on success, stores the returned session in
 * the "myPrefs" shared preferences before opening the main screen. A click on the register button
 * runs local checks in init's listener, then doRegister posts the fields as JSON through Task and
 * handles the reply in its callbacks. The loading dialog created in onCreate is shared by the
 * request and both callbacks, which show and dismiss it. The preference keys written here are the
 * ones the splash screen reads and refreshes on the next launch.
 */
package com.elrefen.elrefen;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elrefen.elrefen.Global.Constants;
import com.elrefen.elrefen.Global.Function;
import com.elrefen.elrefen.Global.Task;

import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {
    /**
     * Created once in onCreate and reused for every attempt, so later clicks never stack a second
     * dialog.
     */
    ProgressDialog loading;

    /* View */
    EditText et_username,et_password,et_confirm_password,et_tel;
    Button btn_register;
    /* End View */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        et_username = findViewById(R.id.et_username);
        et_password = findViewById(R.id.et_password);
        et_confirm_password = findViewById(R.id.et_confirm_password);
        et_tel = findViewById(R.id.et_tel);
        btn_register = findViewById(R.id.btn_register);

        // Must exist before init wires the button, since doRegister and its callbacks use it
        // without building one.
        loading = new ProgressDialog(RegisterActivity.this);

        init();
    }

    /**
     * Every click reads the fields afresh, so edits made after a failed attempt are picked up.
     */
    public void init(){
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = et_username.getText().toString();
                String password = et_password.getText().toString();
                String confirm_password = et_confirm_password.getText().toString();
                String tel = et_tel.getText().toString();

                // Only an empty string trips this check, so a field holding just spaces still
                // counts as filled in.
                if("".equalsIgnoreCase(username) || "".equalsIgnoreCase(password) || "".equalsIgnoreCase(confirm_password) || "".equalsIgnoreCase(tel)){
                    Toast.makeText(RegisterActivity.this,"กรุณากรอกข้อมูลให้ครบถ้วน",Toast.LENGTH_SHORT).show();
                    return;
                }

                // A mismatch never reaches the network; both password fields are cleared so the
                // user types them again.
                if(password.equals(confirm_password)){
                    doRegister(username,password,tel);
                }else{
                    et_password.setText("");
                    et_confirm_password.setText("");
                    Toast.makeText(RegisterActivity.this, "รหัสผ่านไม่ตรงกัน", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * With no connection only a toast is shown and no request is built.
     */
    public void doRegister(String username,String password,String telephone){
        if(Function.isConnected(RegisterActivity.this)){
            // Showing the dialog only when hidden keeps a quick second click from calling show on
            // an open dialog.
            if(loading != null && (!loading.isShowing())) {
                loading.setMessage("รอสักครู่...");
                loading.show();
            }

            JSONObject param = new JSONObject();
            try {
                param.put("username",username);
                param.put("password",password);
                param.put("telephone",telephone);

            } catch (Exception ex) {
                // A failed put is only logged, and the body is sent with whichever fields were
                // already added.
                Log.d("create json error", ex.toString());
            }

            RequestBody body = RequestBody.create(Constants.JSON,param.toString());

            try {
                Request request = new Request.Builder()
                        .url(Constants.POST_REGISTER)
                        .post(body)
                        .build();

                // The callbacks run when Task reports back; they touch views and the dialog, so
                // they expect the UI thread.
                Task task = new Task();
                task.setWebserviceListener(new Task.Callback() {
                    @Override
                    public void Complete(Task result) {
                        // Dismissed first, so the dialog closes whether the reply is used,
                        // rejected or unreadable.
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }

                        // A null result does nothing further, leaving the user on this screen with
                        // the fields intact.
                        if (result.getResult() != null) {
                            try {
                                JSONObject response = new JSONObject(result.getResult());
                                Boolean status = response.getBoolean("status");

                                // Any key missing from a true reply throws into the catch below,
                                // so only a complete reply writes preferences.
                                if (status) {

                                    JSONObject json = response.getJSONObject("result");
                                    JSONObject user = json.getJSONObject("user");

                                    // Stores the token and user fields under the keys the splash
                                    // screen reads to skip login next time.
                                    SharedPreferences myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE); //0 = private
                                    SharedPreferences.Editor editor = myPrefs.edit();
                                    editor.putString( "timeKey", json.getString("time"));
                                    editor.putString( "typeKey", json.getString("type"));
                                    editor.putString( "tokenKey", json.getString("token"));
                                    editor.putString( "expiredKey", json.getString("expired"));
                                    editor.putString( "userIdKey", user.getString("ID"));
                                    editor.putString( "usernameKey", user.getString("Username"));
                                    editor.putString( "levelKey", user.getString("Level"));
                                    editor.putString( "telKey", user.getString("Telephone"));
                                    editor.apply();

                                    Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                                    // A main screen that opened this one is closed, not stacked.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    // A false status sends the user on to the login screen and
                                    // closes this one instead of allowing a retry here.
                                    Toast.makeText(RegisterActivity.this, "เกิดข้อผิดพลาด", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            } catch (Exception ex) {
                                // A malformed reply shows a toast and keeps this screen open.
                                Toast.makeText(RegisterActivity.this, "เกิดข้อผิดพลาด", Toast.LENGTH_SHORT).show();
                                Log.e("error", ex.getMessage());
                            }
                        }
                    }

                    @Override
                    public void Error(String text) {
                        // A transport error only closes the dialog and shows a toast; the typed
                        // fields stay in place.
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }

                        Toast.makeText(RegisterActivity.this, "เกิดข้อผิดพลาด", Toast.LENGTH_SHORT).show();
                    }
                });

                // Any exception thrown while building or starting the request lands in the catch
                // below.
                task.execute(request);
            }catch (Exception ex){
                Toast.makeText(RegisterActivity.this, "เกิดข้อผิดพลาด", Toast.LENGTH_SHORT).show();
                Log.e("error:", ex.getMessage());
            }
        }else{
            Toast.makeText(RegisterActivity.this, "กรุณาตรวจสอบอินเตอร์เน็ต", Toast.LENGTH_SHORT).show();
        }
    }
}
