// Stand-in for the Firebase Auth SDK (not served): accounts and the signed-in user, in memory.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Email accounts are keyed by lower-cased address; provider accounts by provider and token(s).
 * Tasks are already complete when returned; their listeners run on the main looper.
 */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final Map<String, FirebaseUser> usersByEmail = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, FirebaseUser> usersByCredential = new HashMap<>();
    private final List<String> passwordResetEmails = new ArrayList<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Null when signed out. */
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        String key = emailKey(email);
        checkNotEmpty(password);
        if (!email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            // Failures here are plain FirebaseAuthException with a code, whereas the real SDK
            // raises subclasses such as FirebaseAuthWeakPasswordException or
            // FirebaseAuthInvalidUserException, so instanceof checks on those never match here.
            return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_EMAIL", "The email address is badly formatted."));
        }
        if (password.length() < 6) {
            return Tasks.forException(new FirebaseAuthException("ERROR_WEAK_PASSWORD",
                    "The given password is invalid. [ Password should be at least 6 characters ]"));
        }
        if (usersByEmail.containsKey(key)) {
            return Tasks.forException(new FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE",
                    "The email address is already in use by another account."));
        }
        FirebaseUser user = new FirebaseUser(newUid(), email.trim());
        usersByEmail.put(key, user);
        passwords.put(key, password);
        return signedIn(user);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String key = emailKey(email);
        checkNotEmpty(password);
        FirebaseUser user = usersByEmail.get(key);
        if (user == null) {
            return Tasks.forException(new FirebaseAuthException("ERROR_USER_NOT_FOUND",
                    "There is no user record corresponding to this identifier. The user may have been deleted."));
        }
        if (!password.equals(passwords.get(key))) {
            return Tasks.forException(new FirebaseAuthException("ERROR_WRONG_PASSWORD",
                    "The password is invalid or the user does not have a password."));
        }
        return signedIn(user);
    }

    /** Creates the account for this credential on first use, then signs in to it. */
    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential == null) throw new NullPointerException("credential");
        String key = credential.getProvider() + "\n" + credential.token + "\n" + credential.secret;
        // Any token is accepted, whereas the real service verifies it with the provider.
        FirebaseUser user = usersByCredential.get(key);
        if (user == null) {
            user = new FirebaseUser(newUid(), null);
            usersByCredential.put(key, user);
        }
        return signedIn(user);
    }

    /** Fails for an unknown address; otherwise records the address as sent a reset mail. */
    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        String key = emailKey(email);
        if (!usersByEmail.containsKey(key)) {
            return Tasks.forException(new FirebaseAuthException("ERROR_USER_NOT_FOUND",
                    "There is no user record corresponding to this identifier. The user may have been deleted."));
        }
        // Only the address is recorded and no mail is sent, unlike the real service.
        passwordResetEmails.add(email.trim());
        return Tasks.forResult(null);
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /** Addresses sent a password reset mail so far, oldest first (for runs and tests). */
    public synchronized List<String> getPasswordResetEmails() {
        return new ArrayList<>(passwordResetEmails);
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult(() -> user);
    }

    private static String emailKey(String email) {
        checkNotEmpty(email);
        return email.trim().toLowerCase(Locale.ROOT);
    }

    private static void checkNotEmpty(String s) {
        if (s == null || s.isEmpty()) throw new IllegalArgumentException("Given String is empty or null");
    }

    private static String newUid() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    }
}
