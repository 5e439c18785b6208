/*
 * Registers a mobile number with the SOAP service and, on success, stores the returned credentials
 * and moves to the next step. The constructor starts an AsyncTask plus a 20-second watchdog that
 * cancels it and shows the no-network message if it is still unfinished. The background step sends
 * cid, pin, psw, mob, the name fields, devID and s3C1N from Y_SystemInfo statics. It leaves the
 * reply text in v_response_str, or null on a failed call. onPostExecute parses that reply; a true
 * MSG saves VCODE, PIN and PSW, then either calls the next registration API or opens the OTP
 * screen.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.Y_SystemInfo;
import quavadex.ProgramFiles.Z1A_Register;
import quavadex.ProgramFiles.Z4_OTP;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Async_Reg_Mbl {
    public Async_Reg_Mbl(){
        final AsyncCallWS task = new AsyncCallWS();
        task.execute();
        // If the task is cancelled here, onPostExecute never runs, so no reply is parsed and no
        // preferences are written.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String status = task.getStatus().toString();
                if(!(status.equalsIgnoreCase("FINISHED"))){
                    Y_SystemInfo.progressDialog.dismiss();
                    task.cancel(true);
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                }
            }
        },20000);
    }
    private class AsyncCallWS extends AsyncTask<String,Void,Void>{
        @Override
        protected void onPreExecute() {
            Y_SystemInfo.progressDialog.show();
        }
        @Override
        protected Void doInBackground(String... strings) {
            try{
                // Only v_st_name is tested, and when it is null all four name fields are blanked
                // together. Without this the +"" below would send the text "null", since null + ""
                // yields "null".
                if(Y_SystemInfo.v_st_name==null){
                    Y_SystemInfo.v_s1NM="";
                    Y_SystemInfo.v_st_name="";
                    Y_SystemInfo.v_s2NM="";
                    Y_SystemInfo.v_s3C1N="";
                }
                // Nine named properties follow in a fixed order, each read from a Y_SystemInfo
                // static at the moment the task runs.
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(),Y_SystemInfo.api_file.getMETHOD_NAME("mobSaveRegister2061"));
                PropertyInfo propertyInfo=new PropertyInfo();
                propertyInfo.setName("cid");
                propertyInfo.setValue(Y_SystemInfo.v_cid);
                propertyInfo.setType(double.class);
                request.addProperty(propertyInfo);
                PropertyInfo propertyInfo1=new PropertyInfo();
                propertyInfo1.setName("pin");
                propertyInfo1.setValue(Y_SystemInfo.v_pin);
                propertyInfo1.setType(double.class);
                request.addProperty(propertyInfo1);
                PropertyInfo propertyInfo2=new PropertyInfo();
                propertyInfo2.setName("psw");
                propertyInfo2.setValue(Y_SystemInfo.v_pass);
                propertyInfo2.setType(double.class);
                request.addProperty(propertyInfo2);
                PropertyInfo propertyInfo3=new PropertyInfo();
                propertyInfo3.setName("mob");
                propertyInfo3.setValue(Y_SystemInfo.v_mob_no);
                propertyInfo3.setType(double.class);
                request.addProperty(propertyInfo3);

                PropertyInfo propertyInfo4=new PropertyInfo();
                propertyInfo4.setName("sname");
                propertyInfo4.setValue(Y_SystemInfo.v_st_name+"");
                propertyInfo4.setType(double.class);
                request.addProperty(propertyInfo4);
                PropertyInfo propertyInfo5=new PropertyInfo();
                propertyInfo5.setName("s1NM");
                propertyInfo5.setValue(Y_SystemInfo.v_s1NM+"");
                propertyInfo5.setType(double.class);
                request.addProperty(propertyInfo5);
                PropertyInfo propertyInfo6=new PropertyInfo();
                propertyInfo6.setName("s2NM");
                propertyInfo6.setValue(Y_SystemInfo.v_s2NM+"");
                propertyInfo6.setType(double.class);
                request.addProperty(propertyInfo6);

                PropertyInfo propertyInfo7=new PropertyInfo();
                propertyInfo7.setName("devID");
                propertyInfo7.setValue(Y_SystemInfo.v_devID+"");
                propertyInfo7.setType(double.class);
                request.addProperty(propertyInfo7);

                PropertyInfo propertyInfo8=new PropertyInfo();
                propertyInfo8.setName("s3C1N");
                propertyInfo8.setValue(Y_SystemInfo.v_s3C1N+"");
                propertyInfo8.setType(double.class);
                request.addProperty(propertyInfo8);


                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE  androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());

                // A failed call is logged and clears v_response_str, so onPostExecute does not
                // parse what an earlier request left there.
                try {
                    androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION("mobSaveRegister2061"), envelope);
                    SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                    Y_SystemInfo.v_response_str = response.toString();
                    Log.d("aaa","mobSaveRegister2061 completed for cid "+Y_SystemInfo.v_cid);
                } catch (Exception e) {
                    e.printStackTrace();
                    Y_SystemInfo.v_response_str = null;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // Nothing is returned, because onPostExecute reads the reply only from v_response_str.
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                Y_SystemInfo.progressDialog.dismiss();
                // The reply must be a JSON object whose mobSaveRegister2061 array has at least one
                // entry, and only the first entry is read. A null reply fails at toString() and,
                // like a parse error, ends in the catch that shows the no-network message.
                JSONObject jsonObject=new JSONObject(Y_SystemInfo.v_response_str.toString()).getJSONArray("mobSaveRegister2061").getJSONObject(0);
                if(jsonObject.getString("MSG").equalsIgnoreCase("true")){
                    Y_SystemInfo.v_vcode=jsonObject.getString("VCODE");
                    Y_SystemInfo.v_pin=jsonObject.getString("PIN");
                    Y_SystemInfo.v_pass=jsonObject.getString("PSW");
                    // Preferences are reopened from the current context each time and written with
                    // commit, which saves synchronously before navigation starts.
                    Y_SystemInfo.sharedPreferences = Y_SystemInfo.context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                    editor.putString("vcode", Y_SystemInfo.v_vcode);
                    // PIN and PSW are saved only when both are non-empty. An empty pair leaves
                    // earlier saved values in place, though the statics above already hold the
                    // empty strings.
                    if(Y_SystemInfo.v_pin.length()>0 && Y_SystemInfo.v_pass.length()>0){
                        editor.putString("pin", Y_SystemInfo.v_pin);
                        editor.putString("password", Y_SystemInfo.v_pass);
                    }
                    editor.putString("mob", Y_SystemInfo.v_mob_no);
                    editor.commit();
                    // One package name continues straight to the next registration API; every
                    // other build opens the OTP screen.
                    if(Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.mmacademy")){

                        new Z1A_Register().call_NextApi();

                    }else {
                        Intent intent = new Intent(Y_SystemInfo.context, Z4_OTP.class);
                        // The context must be an AppCompatActivity for the finish call that
                        // follows. Otherwise the cast throws after the OTP screen has started, and
                        // the catch shows the no-network message.
                        Y_SystemInfo.context.startActivity(intent);
                        ((AppCompatActivity) Y_SystemInfo.context).finish();
                    }
                }else {

                    // A MSG other than true is shown to the user as-is. For example, MSG "x" with
                    // LOGERR "y" shows "x" and sets v_log_err to "y", while a LOGERR of "true"
                    // leaves v_log_err unchanged.
                    Toast.makeText(Y_SystemInfo.context, jsonObject.getString("MSG"), Toast.LENGTH_LONG).show();
                    if(!jsonObject.getString("LOGERR").equalsIgnoreCase("true")){
                        Y_SystemInfo.v_log_err=jsonObject.getString("LOGERR");
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
            }
        }
    }
}
