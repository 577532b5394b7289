/*
 * Gathers a snapshot of the device into one shared IxbetraDeviceInfo and reports it to a remote
 * endpoint. The snapshot holds build fields, a hashed machine identifier and the GPU's OpenGL ES
 * capabilities. collectInfo fills the static deviceInfo with base fields, then with GPU fields
 * probed through a throwaway offscreen EGL context, and finally sends it as a Base64 query
 * parameter through IxbetraHttp. A 200 reply records COLLECT_INFO in IxbetraLocalStorage; any
 * other code posts message 1 to IxbetraSDK, and resendInfo resends the same shared record after a
 * delay. IxbetraSDK.mCtx and the Cocos2dxActivity context must be available before collection
 * runs.
 */
package org.ixbetra.SDK;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES10;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.os.Build;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.microedition.khronos.egl.EGL10;

import org.cocos2dx.lib.Cocos2dxActivity;

public class IxbetraCollector
{
    private static final String TAG = "[IxbetraSDK]";
    /**
     * Cap on resend attempts. resendTime is only ever incremented, so across the whole process at
     * most three delayed resends are scheduled.
     */
    private static final int MAX_RESEND_TIME = 3;
    private static int resendTime;
    private static String URL_HEAD = "http://device.collector.example:5000/";

    /**
     * One record shared by collection and resending, so a resend always sends whatever the last
     * collection stored in it.
     */
    private static IxbetraDeviceInfo deviceInfo = new IxbetraDeviceInfo();
    public IxbetraCollector(){}

    public static void collectInfo()
    {
        collectHardInfo();
    }
    private static void collectHardInfo()
    {
        if(deviceInfo == null)
        {
            deviceInfo = new IxbetraDeviceInfo();
        }

        // Base fields are filled before the GPU probe, so they are set even when collectGPUInfo
        // returns early; in that case the GPU fields keep their earlier values, which are the
        // constructor defaults on a first run.
        collectBaseInfo(deviceInfo);
        collectGPUInfo(deviceInfo);

        sendInfo(deviceInfo);
    }

    /**
     * Fills the build properties, the hashed ID from getMachineOnlyID and the package name from
     * IxbetraSDK.mCtx, so mCtx must already be set.
     */
    private static void collectBaseInfo(final IxbetraDeviceInfo info)
    {
        info.model = Build.MODEL;
        info.systemVersion = Build.VERSION.RELEASE;
        info.onlyId = getMachineOnlyID();
        info.cpuModel = Build.CPU_ABI;
        info.packageName = IxbetraSDK.mCtx.getPackageName();
    }
    /**
     * Probes the GPU by creating an offscreen 64x64 pbuffer and a GL context, reading strings and
     * limits while that context is current, and then tearing everything down. Results go into
     * locals and are copied into info only at the end, so an early return leaves info's GPU fields
     * untouched.
     */
    private static void collectGPUInfo(final IxbetraDeviceInfo info)
    {
        int sdkVersion = Build.VERSION.SDK_INT;
        String GPU_RENDER;
        String GPU_VENDOR;
        String GL_VERSION;
        boolean IS_SUPPORT_ETC1;
        boolean IS_SUPPORT_PVRTC;
        boolean IS_SUPPORT_ATITC;
        boolean IS_SUPPORT_S3TC;
        boolean IS_SUPPORT_ETC2;
        boolean IS_SUPPORT_ASTC;
        boolean IS_SUPPORT_NPOT;
        boolean IS_SUPPORT_VAO;
        int MAX_TEXTURE_SIZE;
        int MAX_TEXTURE_UNITS;

        // EGL14 exists from API 17 (JELLY_BEAN_MR1). Older devices take the EGL10 path below.
        if(sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            EGLDisplay eglDisplay;
            EGLSurface eglSurface;
            EGLContext eglContext;
            int[] versions = new int[2];
            int[] pbufferAttribs = {
                    EGL10.EGL_WIDTH, 64,
                    EGL10.EGL_HEIGHT, 64,
                    EGL10.EGL_NONE
            };
            EGLConfig[] configs  = new EGLConfig[1];
            int[] numConfigs = new int[1];
            eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            // versions[0] receives the EGL major version and versions[1] the minor version;
            // neither is read afterwards.
            EGL14.eglInitialize(eglDisplay, versions, 0, versions, 1);
            // eglGetDisplay()返回一个EGLDisplay,表示与设备显示屏的连接。
            int[] attr = new int[]
                    {
                            EGL14.EGL_COLOR_BUFFER_TYPE, EGL14.EGL_RGB_BUFFER,
                            EGL14.EGL_LEVEL, 0,
                            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                            EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                            EGL14.EGL_NONE
                    };
            // eglChooseConfig()试着获取一个EGLConfig，其可以匹配上我们请求的所有属性。
            EGL14.eglChooseConfig(eglDisplay, attr, 0, configs, 0, 1, numConfigs, 0);
            // The first config returned is used for both the pbuffer surface and the context,
            // which keeps the two compatible for eglMakeCurrent.
            EGLConfig config = configs[0];
            // The pbuffer gives the context a surface to be made current on without any window.
            eglSurface = EGL14.eglCreatePbufferSurface(eglDisplay, config, pbufferAttribs, 0);
            eglContext=EGL14.EGL_NO_CONTEXT;
            // eglCreateContext()用来得到EGLContext，表示OpenGL ES的上下文。
            int openGLVersion = 3;
            // Tries client version 3, then 2, then 1, and stops at the first that succeeds. For
            // example, a device that only supports ES 2 fails at 3, succeeds at 2, and leaves
            // openGLVersion at 2 to select the branch below. If every attempt fails, the loop ends
            // with openGLVersion at 0.
            for( ;openGLVersion > 0; openGLVersion--)
            {
                int[] attribList = new int[] {EGL14.EGL_CONTEXT_CLIENT_VERSION, openGLVersion, EGL14.EGL_NONE};
                eglContext = EGL14.eglCreateContext(eglDisplay, config, EGL14.EGL_NO_CONTEXT, attribList, 0);
                if(eglContext != EGL14.EGL_NO_CONTEXT) break;
            }
            // Without a context nothing can be queried, so the method returns before any GPU field
            // of info is written.
            if(eglContext == EGL14.EGL_NO_CONTEXT) return;

            // glGetString and glGetIntegerv act on the current context, so this call must come
            // before every query below.
            EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
            //关于查询指定的显卡所支持的OPENGL和SL的版本，可以读取如下三个环境变量来判定:GL_VERSION,GL_RENDERER,GL_VENDOR
            GL_VERSION = GLES10.glGetString(GLES10.GL_VERSION);

            // One-element buffer shared by all integer queries; each result is copied out before
            // the next query overwrites it.
            int[] maxSizeArgs = new int[1];

            String gles_extensions;
            if(openGLVersion == 3)
            {
                GPU_RENDER = GLES30.glGetString(GLES20.GL_RENDERER);
                GPU_VENDOR = GLES30.glGetString(GLES20.GL_VENDOR);

                gles_extensions = GLES30.glGetString(GLES20.GL_EXTENSIONS);
                // Support is a substring test on the space-separated extension list, so an
                // extension whose name contains another's also matches it.
                IS_SUPPORT_ETC1 = gles_extensions.indexOf("GL_OES_compressed_ETC1_RGB8_texture")!=-1;
                IS_SUPPORT_PVRTC = gles_extensions.indexOf("GL_IMG_texture_compression_pvrtc")!=-1;
                IS_SUPPORT_ATITC = gles_extensions.indexOf("GL_ATI_texture_compression_atitc")!=-1;
                IS_SUPPORT_S3TC  = gles_extensions.indexOf("GL_EXT_texture_compression_dxt1")!=-1
                                || gles_extensions.indexOf("GL_EXT_texture_compression_s3tc")!=-1;

                // Any one of the HDR, LDR or sliced 3D ASTC extensions counts as ASTC support.
                IS_SUPPORT_ASTC = gles_extensions.indexOf("GL_KHR_texture_compression_astc_hdr") != -1
                        || gles_extensions.indexOf("GL_KHR_texture_compression_astc_ldr") != -1
                        || gles_extensions.indexOf("GL_KHR_texture_compression_astc_sliced_3d") != -1;

                IS_SUPPORT_NPOT = gles_extensions.indexOf("GL_OES_texture_npot")!=-1;
                IS_SUPPORT_VAO = gles_extensions.indexOf("GL_OES_vertex_array_object")!=-1;
                // ETC2 formats are core in OpenGL ES 3.0, so a version 3 context reports them
                // without checking the extension list.
                IS_SUPPORT_ETC2 = true;
                GLES30.glGetIntegerv(GLES30.GL_MAX_TEXTURE_SIZE, maxSizeArgs, 0);
                MAX_TEXTURE_SIZE = maxSizeArgs[0];


                // For ES 2 and 3, the texture unit count is the fragment-stage limit
                // GL_MAX_TEXTURE_IMAGE_UNITS.
                GLES30.glGetIntegerv(GLES30.GL_MAX_TEXTURE_IMAGE_UNITS, maxSizeArgs, 0);
                MAX_TEXTURE_UNITS = maxSizeArgs[0];
            }
            else if(openGLVersion == 2)
            {
                GPU_RENDER = GLES20.glGetString(GLES20.GL_RENDERER);
                GPU_VENDOR = GLES20.glGetString(GLES20.GL_VENDOR);

                gles_extensions = GLES20.glGetString(GLES20.GL_EXTENSIONS);
                IS_SUPPORT_ETC1 = gles_extensions.indexOf("GL_OES_compressed_ETC1_RGB8_texture")!=-1;
                IS_SUPPORT_PVRTC = gles_extensions.indexOf("GL_IMG_texture_compression_pvrtc")!=-1;
                IS_SUPPORT_ATITC = gles_extensions.indexOf("GL_ATI_texture_compression_atitc")!=-1;
                IS_SUPPORT_S3TC  = gles_extensions.indexOf("GL_EXT_texture_compression_dxt1")!=-1
                        || gles_extensions.indexOf("GL_EXT_texture_compression_s3tc")!=-1;
                // ES 2 has no core ETC2, so any one of the six ETC2 format extensions counts as
                // support.
                IS_SUPPORT_ETC2 = gles_extensions.indexOf("OES_compressed_ETC2_RGB8_texture") != -1
                         || gles_extensions.indexOf("OES_compressed_ETC2_sRGB8_texture") != -1
                         || gles_extensions.indexOf("OES_compressed_ETC2_punchthroughA_RGBA8_texture") != -1
                         || gles_extensions.indexOf("OES_compressed_ETC2_punchthroughA_sRGB8_alpha_texture") != -1
                         || gles_extensions.indexOf("OES_compressed_ETC2_RGBA8_texture") != -1
                         || gles_extensions.indexOf("OES_compressed_ETC2_sRGB8_alpha8_texture") != -1;
                IS_SUPPORT_ASTC = false;
                IS_SUPPORT_NPOT = gles_extensions.indexOf("GL_OES_texture_npot")!=-1;
                IS_SUPPORT_VAO = gles_extensions.indexOf("GL_OES_vertex_array_object")!=-1;

                GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSizeArgs, 0);
                MAX_TEXTURE_SIZE = maxSizeArgs[0];

                GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, maxSizeArgs, 0);
                MAX_TEXTURE_UNITS = maxSizeArgs[0];
            }
            else if(openGLVersion == 1)
            {
                GPU_RENDER = GLES10.glGetString(GLES20.GL_RENDERER);
                GPU_VENDOR = GLES10.glGetString(GLES20.GL_VENDOR);

                gles_extensions = GLES10.glGetString(GLES20.GL_EXTENSIONS);
                IS_SUPPORT_ETC1 = gles_extensions.indexOf("GL_OES_compressed_ETC1_RGB8_texture")!=-1;
                IS_SUPPORT_PVRTC = gles_extensions.indexOf("GL_IMG_texture_compression_pvrtc")!=-1;
                IS_SUPPORT_ATITC = gles_extensions.indexOf("GL_ATI_texture_compression_atitc")!=-1;
                IS_SUPPORT_S3TC  = gles_extensions.indexOf("GL_EXT_texture_compression_dxt1")!=-1
                        || gles_extensions.indexOf("GL_EXT_texture_compression_s3tc")!=-1;
                IS_SUPPORT_ETC2 = false;
                IS_SUPPORT_ASTC = false;
                IS_SUPPORT_NPOT = gles_extensions.indexOf("GL_OES_texture_npot")!=-1;
                IS_SUPPORT_VAO = gles_extensions.indexOf("GL_OES_vertex_array_object")!=-1;

                GLES10.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSizeArgs, 0);
                MAX_TEXTURE_SIZE = maxSizeArgs[0];

                // ES 1 has no image-unit limit, so the fixed-function GL_MAX_TEXTURE_UNITS is read
                // instead.
                GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_UNITS, maxSizeArgs, 0);
                MAX_TEXTURE_UNITS = maxSizeArgs[0];
            }
            else
            {
                GPU_RENDER = "";
                GPU_VENDOR = "";
                IS_SUPPORT_ETC1 = false;
                IS_SUPPORT_PVRTC = false;
                IS_SUPPORT_ATITC = false;
                IS_SUPPORT_S3TC = false;
                IS_SUPPORT_ETC2 = false;
                IS_SUPPORT_ASTC = false;
                IS_SUPPORT_NPOT = false;
                IS_SUPPORT_VAO = false;
                MAX_TEXTURE_SIZE = 0;
                MAX_TEXTURE_UNITS = 0;
            }

            // Unbinds first so the surface and context are no longer current when they are
            // destroyed, then terminates the display connection.
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(eglDisplay, eglSurface);
            EGL14.eglDestroyContext(eglDisplay, eglContext);
            EGL14.eglTerminate(eglDisplay);
        }
        else
        {
            // Pre-API-17 path: EGL10 with an ES 1 context only. ETC2, ASTC, NPOT, VAO and both
            // texture limits are reported as false or 0, and the version string is empty.
            javax.microedition.khronos.egl.EGLConfig eglConfig;
            javax.microedition.khronos.egl.EGLSurface eglSurface;
            javax.microedition.khronos.egl.EGLContext eglContext;
            EGL10 egl;
            egl = (EGL10)javax.microedition.khronos.egl.EGLContext.getEGL();
            javax.microedition.khronos.egl.EGLDisplay eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            egl.eglInitialize(eglDisplay, version);
            int[] configAttribs = {
                    EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER,
                    EGL10.EGL_LEVEL, 0,
                    EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                    EGL10.EGL_NONE
            };
            javax.microedition.khronos.egl.EGLConfig[] configs = new javax.microedition.khronos.egl.EGLConfig[1];
            int[] numConfigs = new int[1];
            egl.eglChooseConfig(eglDisplay, configAttribs, configs, 1, numConfigs);
            eglConfig = configs[0];
            int[] surfaceAttribs = {
                    EGL10.EGL_WIDTH, 64,
                    EGL10.EGL_HEIGHT, 64,
                    EGL10.EGL_NONE
            };
            eglSurface = egl.eglCreatePbufferSurface(eglDisplay, eglConfig, surfaceAttribs);
            int contextAttribs[] = { EGL14.EGL_CONTEXT_CLIENT_VERSION, 1, EGL10.EGL_NONE }; // OpenGL ES 1
            eglContext = egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, contextAttribs);
            egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);

            GPU_RENDER = GLES10.glGetString(GLES10.GL_RENDERER);
            GL_VERSION = "";
            GPU_VENDOR = GLES10.glGetString(GLES10.GL_VENDOR);

            String gles_extensions = GLES10.glGetString(GLES10.GL_EXTENSIONS);
            IS_SUPPORT_ETC1 = gles_extensions.indexOf("GL_OES_compressed_ETC1_RGB8_texture")!=-1;
            IS_SUPPORT_PVRTC = gles_extensions.indexOf("GL_IMG_texture_compression_pvrtc")!=-1;
            IS_SUPPORT_ATITC = gles_extensions.indexOf("GL_ATI_texture_compression_atitc")!=-1;
            IS_SUPPORT_S3TC = gles_extensions.indexOf("GL_EXT_texture_compression_dxt1")!=-1
                    || gles_extensions.indexOf("GL_EXT_texture_compression_s3tc")!=-1;
            IS_SUPPORT_ETC2 = false;
            IS_SUPPORT_ASTC = false;
            IS_SUPPORT_NPOT = false;
            IS_SUPPORT_VAO = false;
            MAX_TEXTURE_SIZE = 0;
            MAX_TEXTURE_UNITS = 0;

            egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            egl.eglDestroySurface(eglDisplay, eglSurface);
            egl.eglDestroyContext(eglDisplay, eglContext);
            egl.eglTerminate(eglDisplay);
        }

        // Every branch assigns every local, which Java requires before the locals can be read
        // here.
        info.gpuRender = GPU_RENDER;
        info.gpuVendor = GPU_VENDOR;
        info.glVersion = GL_VERSION;
        info.isSupportETC1 = IS_SUPPORT_ETC1;
        info.isSupportPVRTC = IS_SUPPORT_PVRTC;
        info.isSupportATITC = IS_SUPPORT_ATITC;
        info.isSupportS3TC = IS_SUPPORT_S3TC;
        info.isSupportETC2 = IS_SUPPORT_ETC2;
        info.isSupportASTC = IS_SUPPORT_ASTC;
        info.isSupportNPOT = IS_SUPPORT_NPOT;
        info.isSupportVAO = IS_SUPPORT_VAO;
        info.maxTextureSize = MAX_TEXTURE_SIZE;
        info.maxTextureUnits = MAX_TEXTURE_UNITS;
    }

    /**
     * Serializes info through its toString, Base64-encodes the text with the URL-safe alphabet and
     * passes it as the info query parameter. The request is handed to IxbetraHttp, and the outcome
     * is handled only in the callback. Exceptions while building the request are printed and
     * dropped, so no failure message is sent for them.
     */
    private static void sendInfo(final IxbetraDeviceInfo info)
    {
        try{


            String originalString = info.toString();
            String encodeString = Base64.encodeToString(originalString.getBytes(),Base64.URL_SAFE);
            // Without NO_WRAP, Android's Base64 inserts line breaks, so they are removed to keep
            // the URL on a single line.
            encodeString = encodeString.replace("\n","");
            String url = URL_HEAD + "engine/collectInfo?info="+encodeString;

            IxbetraHttp.RequestHttp(url, new IxbetraHttp.ResponseCallback() {
                @Override
                public void onResponse(int code)
                {
                    // Any code other than 200, redirects included, counts as a failure and signals
                    // IxbetraSDK with what = 1.
                    if(code != 200)
                    {
                        Message message = new Message();
                        message.what = 1;
                        IxbetraSDK.sendMessage(message);
                        Log.i(TAG,"ResponseCode:"+code);
                    }
                    else
                    {
                        // Only a 200 reply records COLLECT_INFO as "TRUE" in local storage.
                        IxbetraLocalStorage.setItem("COLLECT_INFO", "TRUE");
                    }
                }
            });
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The pre-increment counts this call before the comparison: calls 1 to 3 schedule a resend,
     * and the fourth and later calls return at once. Each resend runs on a new thread, waits three
     * seconds and sends the shared deviceInfo as it stands at that moment.
     */
    public static void resendInfo()
    {
        if(++resendTime > MAX_RESEND_TIME || deviceInfo == null) return;

        new Thread(){
            public void run()
            {
                super.run();
                try
                {
                    // An interrupt during the wait skips the send, and that attempt still counts
                    // toward the cap.
                    Thread.sleep(3000);
                    sendInfo(deviceInfo);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Concatenates the telephony device ID, a digit string derived from Build field lengths, the
     * Android ID, the Wi-Fi MAC and the Bluetooth MAC. Returns the MD5 of that text as 32
     * uppercase hex characters. Each source is read in its own try block, so an exception from
     * one, such as a missing service or adapter, only leaves that part empty.
     */
    public static String getMachineOnlyID()
    {
        String hardwareCode = "";
        String androidId;
        String bluetoothMac;
        String wifiMac;
        String deviceId = "";
        try
        {
            TelephonyManager tm = (TelephonyManager) Cocos2dxActivity.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // The device ID is read only when READ_PHONE_STATE is granted; otherwise it stays
            // empty.
            if (ActivityCompat.checkSelfPermission(IxbetraSDK.mCtx, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                deviceId = tm.getDeviceId();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try
        {
            // Each digit after the fixed prefix is one Build field's length mod 10. For example, a
            // MODEL of "Pixel 7" (7 characters) contributes 7, and a 12-character BOARD
            // contributes 2.
            hardwareCode =
                    "35" +
                    String.valueOf(Build.BOARD.length() % 10)+
                    String.valueOf(Build.BRAND.length() % 10)+
                    String.valueOf(Build.CPU_ABI.length() % 10)+
                    String.valueOf(Build.DEVICE.length() % 10)+
                    String.valueOf(Build.DISPLAY.length() % 10)+
                    String.valueOf(Build.HOST.length() % 10)+
                    String.valueOf(Build.ID.length() % 10)+
                    String.valueOf(Build.MANUFACTURER.length() % 10)+
                    String.valueOf(Build.MODEL.length() % 10)+
                    String.valueOf(Build.PRODUCT.length() % 10)+
                    String.valueOf(Build.TAGS.length() % 10)+
                    String.valueOf(Build.TYPE.length() % 10)+
                    String.valueOf(Build.USER.length() % 10);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try
        {
            androidId = Settings.Secure.getString(Cocos2dxActivity.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            androidId = "";
            e.printStackTrace();
        }

        try
        {
            WifiManager wifiMgr = (WifiManager) Cocos2dxActivity.getContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            wifiMac = wifiInfo.getMacAddress();
        } catch (Exception e) {
            wifiMac = "";
            e.printStackTrace();
        }

        try
        {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            bluetoothMac = bluetoothAdapter.getAddress();
        } catch (Exception e) {
            bluetoothMac = "";
            e.printStackTrace();
        }

        //拼接所有数据
        String baseSum =  deviceId + hardwareCode + androidId + wifiMac + bluetoothMac;

        // MD5 后转为大写十六进制的机器码
        String result = "";
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // getBytes uses the platform default charset, so the same text must encode the same way
        // for the hash to stay stable.
        digest.update(baseSum.getBytes());
        byte[] digestBytes = digest.digest();
        // Each byte is masked to 0–255 and padded to two hex digits. For example, byte 0x0A gives
        // value 10, which becomes "0" + "a" = "0a" and then "0A" after uppercasing; 16 bytes give
        // 32 characters.
        for(int i = 0; i < digestBytes.length; i++) {
            int value = digestBytes[i] & 255;
            if (value <= 15) result += "0";
            result += Integer.toHexString(value);
        }
        return result.toUpperCase();
    }
}
