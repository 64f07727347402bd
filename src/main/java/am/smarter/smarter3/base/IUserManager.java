/*
 * Contract for account handling on top of Firebase Authentication. It covers checking login state,
 * signing up with email and password, and signing in by email, by a bare credential, or by a
 * credential plus provider profile fields, as well as signing out. It also exposes the user's
 * profile data, records consent flags, sends password reset emails and sets up Zendesk support.
 * Most results come back through the three listener interfaces. signInWithCredential instead takes
 * Play Services completion and failure listeners, and sendPasswordResetEmail returns a Task.
 */
package am.smarter.smarter3.base;

import am.smarter.smarter3.model.UserData;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;

public interface IUserManager {
    boolean isUserLoggedIn();

    void createUserWithEmailAndPassword(final String email, final String password, final String firstName, final String lastName, final SignUpListener signUpListener);

    void signInWithEmailAndPassword(final String email, final String password, final SignInListener signInListener);

    void signInWithCredential(final AuthCredential credential, final OnCompleteListener<AuthResult> onCompleteListener, final OnFailureListener onFailureListener);

    void signInWithFacebook(final AuthCredential credential, final String facebookToken, final String firstName, final String lastName, final SignInListener signInListener);

    void signInWithTwitterAndGoogle(final AuthCredential credential, final String email, final String googlePhotoUrl, final String firstName, final String lastName, final SignInListener signInListener);

    UserData getUserData();

    void setUserData(final UserData userData);

    void initZendesk();

    String getCurrentUserName();

    String getCurrentUserID();

    Task<Void> sendPasswordResetEmail(String email);

    void setAcceptedConditions();

    void setLocationAccepted();

    void setLocationAcceptedZero();

    void fetchUser();

    void initElectroluxZendeskConfigurations();

    /**
     * Completion is reported through the listener, with a message when storing fails.
     */
    void saveEncodedEmailToFirebase(EncodedEmailSetterListener emailSetterListener);

    void signOut();

    interface SignInListener {
        void onSignInComplete(final UserData userData);

        void onSignInError(final String errorMessage);
    }

    interface EncodedEmailSetterListener {
        void onSuccess();

        void onError(String message);
    }

    /**
     * Sign-up reports an email that is already in use through its own callback, separate from
     * other errors.
     */
    interface SignUpListener {
        void onSignUpComplete(final UserData userData);

        void onSignUpError();

        void onSignUpEmailIsUsed();
    }
}
