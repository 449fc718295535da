package cn.com.talletia.lib.faceauth;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import cn.com.talletia.account.SignInServer;
import cn.com.talletia.facerecognize.util.SystemUtils;
import cn.com.talletia.router.faceauth.FaceAuthNewCallback;
import cn.com.talletia.router.faceauth.FaceAuthService;
import faceauth.FaceAuthManager;
import faceauth.utils.HttpConstantKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The face service as the sign-in screen finds it (ARouter): face sign-in is offered only to a user
 * with face data on this device, face sign-in switched on, and the face server's permission.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceAuthServiceTest {

    private FaceAuthService service;
    private final Map<String, Boolean> answers = new HashMap<>();
    /** Held here: the service keeps its callbacks only weakly, as the sign-in screen's field is. */
    private final FaceAuthNewCallback callback = (id, has) -> answers.put(id, has);

    @Before
    public void setUp() throws Exception {
        HttpConstantKt.setBaseUrl(SignInServer.use().baseUrl() + "user-service/");
        service = (FaceAuthService) ARouter.getInstance().build("/cn_com_talletia_face_auth/faceAuthService").navigation();
    }

    private boolean askPermission(String userId) throws Exception {
        answers.remove(userId);
        service.verifyFaceLoginPermission(userId, callback);
        SignInServer.idleUntil(() -> answers.containsKey(userId));
        return answers.get(userId);
    }

    /** The application the face manager keeps (it lives as long as the process, over tests). */
    private static Context faceManagerContext() throws Exception {
        Field field = FaceAuthManager.class.getDeclaredField("mApplication");
        field.setAccessible(true);
        return (Context) field.get(FaceAuthManager.Companion.getIns());
    }

    private void registerFace(String userId) throws Exception {
        assertTrue(SystemUtils.setFaceData(faceManagerContext(), new float[128], userId) != -1);
        service.updateFaceCount(userId, "encrypted-password");
        service.setFaceLoginIsOpen(true);
    }

    @Test
    public void noFaceDataNoFaceSignIn() throws Exception {
        assertEquals(3, service.getMaxFaceAuth());
        assertFalse(askPermission("10001"));
        assertFalse(service.faceLoginLayout("10001"));
    }

    @Test
    public void faceServerDecidesForRegisteredUsers() throws Exception {
        registerFace("10001");
        assertTrue(askPermission("10001"));
        assertTrue(service.faceLoginLayout("10001"));

        registerFace("10002");
        assertFalse(askPermission("10002"));
        assertFalse(service.faceLoginLayout("10002"));
    }

    @Test
    public void deletingFaceDataSwitchesFaceSignInOff() throws Exception {
        registerFace("10001");
        assertTrue(askPermission("10001"));

        service.delFaceData("10001");
        assertFalse(service.hasFaceAuthData("10001"));
        assertFalse(service.faceLoginIsOpen());
        assertFalse(service.faceLoginLayout("10001"));
    }
}
