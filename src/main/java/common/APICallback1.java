package common;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

/**
 * Receives the reply text of a server call on the main thread; "error" when the call failed.
 */
public interface APICallback1 {
    /**
     * Checked exceptions thrown here are caught and printed by ApiRequest.post.
     */
    void onSuccess(String result) throws InvalidKeySpecException, NoSuchAlgorithmException;
}
