/*
 * Handles sign-in, sign-up and the signed-in user's profile on top of Firebase Auth and the user
 * records that CloudManager reads and writes. Each successful flow runs the same chain: the auth
 * task completes, the user's record is read once or, for a new account, written from the supplied
 * names, the resulting UserData is cached by setUserData in memory and as Gson JSON in
 * SharedPrefsWrapper, the user is pushed to both Zendesk configs, and the caller's listener is
 * told. isUserLoggedIn needs both a Firebase current user and a cached id, so the cache must be
 * filled after sign-in. A few setters write acceptance timestamps to the user's record.
 */
package am.smarter.smarter3.base;

import am.smarter.smarter3.R;
import am.smarter.smarter3.model.UserData;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class UserManager implements IUserManager {

    /**
     * Lazily filled from SharedPrefs by getUserData; replaced by setUserData.
     */
    private UserData userData;
    private Context context;
    private SharedPrefsWrapper sharedPrefs;

    public UserManager(Context context, SharedPrefsWrapper sharedPrefs) {
        this.context = context;
        this.sharedPrefs = sharedPrefs;
    }

    @Override
    public void fetchUser() {
        if (isUserLoggedIn()) {
            // The Firebase uid, not the cached id, selects which record to read.
            final String userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
            CloudManager.addUserListener_singleUse(userId, new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // The record is read as a string map; a missing record gives null, which is
                    // passed to UserData.createFrom as is.
                    HashMap<String, String> userMap = (HashMap<String, String>) dataSnapshot.getValue();
                    UserData userData = UserData.createFrom(userId, userMap);
                    // setUserData replaces the cache and persists it, then Zendesk gets the new
                    // name and email.
                    UserManager.this.setUserData(userData);
                    initZendeskConfigurations(userData);
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // A cancelled read resets the cache to an empty UserData, the same as being
                    // logged out.
                    UserManager.this.setUserData(new UserData());
                }
            });
        } else {
            setUserData(new UserData());
        }
    }

    @Override
    public void signInWithCredential(AuthCredential credential, OnCompleteListener<AuthResult> onCompleteListener, OnFailureListener onFailureListener) {
        // Unlike the other sign-in methods, nothing is read or cached here; the caller's listeners
        // get the raw auth task result.
        FirebaseAuth.getInstance().signInWithCredential(credential).addOnCompleteListener(onCompleteListener).addOnFailureListener(onFailureListener);
    }

    @Override
    public void saveEncodedEmailToFirebase(final EncodedEmailSetterListener listener) {

        try {

            final UserData userData = this.getUserData();
            String email =  userData.getEmail();
            String uid =  userData.getId();

            // The email is sent as UTF-8 bytes in Base64 with NO_WRAP, so it holds no line breaks;
            // for example "a@b" becomes "YUBi".
            CloudManager.setAccountValue(Base64.encodeToString(email.getBytes("UTF-8"), Base64.NO_WRAP), uid, new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                    if (databaseError != null) {
                        listener.onError("Error logging in");
                    } else {
                        listener.onSuccess();
                    }
                }
            });
        }
        catch(Exception e) {
            // A null email or any other exception before the write lands here and is reported as
            // an error.
            e.printStackTrace();
            listener.onError("error logging in");
        }
    }

    @Override
    public void setAcceptedConditions() {
        // Current time in epoch milliseconds, passed with the "accepted" key.
        long later = System.currentTimeMillis();
        // The id comes from the user manager held by Dependencies rather than from this instance;
        // the empty completion listener means a failed write goes unnoticed.
        CloudManager.setUserValue(Dependencies.INSTANCE.getUserManager().getUserData().getId(), later, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {

            }
        }, "accepted");
    }

    @Override
    public void setLocationAccepted() {
        long later = System.currentTimeMillis();
        CloudManager.setUserValue(Dependencies.INSTANCE.getUserManager().getUserData().getId(), later, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {

            }
        }, "locationAccepted");
    }

    @Override
    public void setLocationAcceptedZero() {
        // Writes 0 to the same locationAccepted key that setLocationAccepted fills with a
        // timestamp.
        CloudManager.setUserValue(Dependencies.INSTANCE.getUserManager().getUserData().getId(), 0, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {

            }
        }, "locationAccepted");
    }

    @Override
    public void signInWithFacebook(AuthCredential credential, final String firstName, final String lastName, final String email, final SignInListener listener) {
        FirebaseAuth.getInstance().signInWithCredential(credential).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    // Sign in succeeded
                    FirebaseUser firebaseUser = task.getResult().getUser();
                    final String uid = firebaseUser.getUid();
                    // Falls back to an empty string when the Firebase profile has no photo.
                    final String imageUrl = firebaseUser.getPhotoUrl() != null ? firebaseUser.getPhotoUrl().toString() : "";

                    CloudManager.addUserListener_singleUse(uid, new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            HashMap<String, String> userMap = (HashMap<String, String>) dataSnapshot.getValue();
                            // A stored record counts as existing only when it has both first_name
                            // and email; otherwise a new record is written from the arguments.
                            if (userMap != null && userMap.get("first_name") != null && userMap.get("email") != null) {
                                // Firebase user exists
                                UserData userData = UserData.createFrom(uid, userMap);
                                UserManager.this.setUserData(userData);
                                initZendeskConfigurations(userData);
                                listener.onSignInComplete(userData);
                            } else {
                                // Firebase user doesnt exist
                                setAccountDetailsForUserOnFirebaseForFacebookLoginAndTwitterLogin(uid, firstName, lastName, email, imageUrl, listener);
                            }

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            listener.onSignInError("Facebook login was cancelled");
                        }
                    });
                } else {
                    // An unsuccessful auth task gets the localized social-network error from
                    // resources.
                    listener.onSignInError(Controller.getString(R.string.log_in_error_social_network));
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                listener.onSignInError("Login Details incorrect, please check username/password");
            }
        });
    }

    @Override
    public void signInWithTwitterAndGoogle(AuthCredential credential, final String firstName, final String lastName, final String email, String photoURL, final SignInListener listener) {

        // Copied into a final local so the anonymous listener can read it.
        final String photo = photoURL;

        FirebaseAuth.getInstance().signInWithCredential(credential).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    // Sign in succeeded
                    FirebaseUser firebaseUser = task.getResult().getUser();
                    final String uid = firebaseUser.getUid();

                    String photoURL = photo;
                    // The caller's photo URL wins; the Firebase profile photo is used only when it
                    // is null or empty, and the result may still be null.
                    if((photoURL == null || photoURL.isEmpty()) && firebaseUser.getPhotoUrl() != null) {
                        photoURL = firebaseUser.getPhotoUrl().toString();
                    }

                    final String imageUrl = photoURL;

                    CloudManager.addUserListener_singleUse(uid, new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            HashMap<String, String> userMap = (HashMap<String, String>) dataSnapshot.getValue();
                            // Same existence test as signInWithFacebook: both first_name and email
                            // must be present.
                            if (userMap != null && userMap.get("first_name") != null && userMap.get("email") != null) {
                                // Firebase user exists
                                UserData userData = UserData.createFrom(uid, userMap);
                                UserManager.this.setUserData(userData);
                                initZendeskConfigurations(userData);
                                listener.onSignInComplete(userData);
                            } else {
                                // Firebase user doesnt exist
                                setAccountDetailsForUserOnFirebaseForFacebookLoginAndTwitterLogin(uid, firstName, lastName, email, imageUrl, listener);
                            }

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            listener.onSignInError("Login cancelled");
                        }
                    });
                } else {
                    listener.onSignInError(Controller.getString(R.string.log_in_error_social_network));
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                listener.onSignInError("Login details incorrect please check username/password");
            }
        });
    }

    private void setAccountDetailsForUserOnFirebaseForFacebookLoginAndTwitterLogin(final String uid, String firstName, String lastName, String email, String imageUrl, final SignInListener listener) {
        // All four fields are written together; photoURL may be empty or null depending on the
        // caller.
        final Map<String, String> userMap = new HashMap<>();
        userMap.put("first_name", firstName);
        userMap.put("last_name", lastName);
        userMap.put("email", email);
        userMap.put("photoURL", imageUrl);

        CloudManager.setUserValue(uid, userMap, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError != null) {
                    listener.onSignInError("Login details incorrect please check username/password");
                } else {
                    // Built from the map just written, so the cache matches the stored record
                    // without another read.
                    UserData userData = UserData.createFrom(uid, userMap);
                    UserManager.this.setUserData(userData);
                    initZendeskConfigurations(userData);
                    listener.onSignInComplete(userData);
                }
            }
        });
    }

    @Override
    public void signInWithEmailAndPassword(String email, String password, final SignInListener listener) {
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                try {
                    // getResult throws when sign-in failed; the catch only prints it, and the
                    // caller is told through the failure listener below.
                    final String userId = task.getResult().getUser().getUid();
                    CloudManager.addUserListener_singleUse(userId, new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            HashMap<String, String> userMap = (HashMap<String, String>) dataSnapshot.getValue();
                            // Unlike the social paths, there is no existence check: whatever the
                            // record holds, including nothing, becomes the UserData.
                            UserData userData = UserData.createFrom(userId, userMap);
                            UserManager.this.setUserData(userData);
                            initZendeskConfigurations(userData);
                            listener.onSignInComplete(userData);
                        }

                        // On a cancelled read the SignInListener receives an error.
                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            listener.onSignInError("Login cancelled");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                listener.onSignInError("Login details incorrect please check username/password");
            }
        });
    }

    @Override
    public void setUserData(UserData userData) {
        this.userData = userData;
        // Gson JSON under the "user" key lets getUserData restore the user after a restart.
        String json = new Gson().toJson(this.userData);
        sharedPrefs.saveString(SharedPrefsWrapper.ENTRY_NAME, json);
    }

    @Override
    public UserData getUserData() {
        if (userData == null) {
            // Loaded from SharedPrefs only while the in-memory field is null.
            this.userData = getSavedUserData();
        }
        return userData;
    }

    private UserData getSavedUserData() {
        Gson gson = new Gson();
        String json = sharedPrefs.getString(SharedPrefsWrapper.ENTRY_NAME);
        UserData userData;
        // A missing or empty entry yields a fresh UserData rather than null.
        if (json == null || json.isEmpty()) {
            userData = new UserData();
        } else {
            userData = gson.fromJson(json, UserData.class);
        }
        return userData;
    }

    @Override
    public void createUserWithEmailAndPassword(final String name, final String lastName, final String email, String password, final SignUpListener listener) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                try {

                    // The new record has first_name, last_name and email only; no photoURL is
                    // written here, unlike the social paths.
                    final Map<String, String> userMap = new HashMap<>();
                    userMap.put("first_name", name);
                    userMap.put("last_name", lastName);
                    userMap.put("email", email);

                    // If account creation failed, getResult throws and the catch prints it; the
                    // failure listener reports to the caller.
                    final String userId = task.getResult().getUser().getUid();
                    CloudManager.setUserValue(userId, userMap, new DatabaseReference.CompletionListener() {
                        @Override
                        public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                            if (databaseError != null) {
                                // A failed record write goes to onSignUpError; the auth account
                                // created above is left in place.
                                listener.onSignUpError();
                            } else {
                                UserData userData = UserData.createFrom(userId, userMap);
                                UserManager.this.setUserData(userData);
                                initZendeskConfigurations(userData);
                                listener.onSignUpComplete(userData);
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Only a message exactly equal to this text maps to onSignUpEmailIsUsed; any other
                // text goes to onSignUpError.
                if(e.getMessage().equals("The email address is already in use by another account.")) {
                    listener.onSignUpEmailIsUsed();
                }
                else {
                    listener.onSignUpError();
                }
            }
        });
    }

    @Override
    public Task<Void> sendPasswordResetEmail(String email) {
        // Returns the Firebase task so the caller attaches its own listeners.
        return FirebaseAuth.getInstance().sendPasswordResetEmail(email);
    }

    @Override
    public String getCurrentUserID() {
        String uid = null;
        if (isUserLoggedIn()) {
            // Null when logged out; otherwise the cached id, which isUserLoggedIn has already
            // found non-empty.
            uid = getUserData().getId();
        }
        return uid;
    }

    @Override
    public String getCurrentUserName() {
        String name = "";
        if (isUserLoggedIn()) {
            // First and last name joined by one space, so "Ann" and "Lee" give "Ann Lee"; empty
            // string when logged out.
            name = getUserData().getFirstName() + " " + getUserData().getLastName();
        }
        return name;
    }

    @Override
    public void signOut() {

        // Only the Firebase session ends; the cached userData and its SharedPrefs entry remain,
        // yet isUserLoggedIn turns false because no Firebase current user is left.
        FirebaseAuth.getInstance().signOut();


        ZendeskSupportConfig zendeskSupportConfig = new ZendeskSupportConfig(context);
        // init sets an anonymous identity with no name or email on the support SDK.
        zendeskSupportConfig.init();

        ZendeskChatConfig zendeskChatConfig = new ZendeskChatConfig(context);
        // This will remove the user from the zendesk ticket.
        zendeskChatConfig.setUser("", "");

    }

    @Override
    public boolean isUserLoggedIn() {
        // Both must hold: a Firebase session and a non-empty cached id, which getUserData may load
        // from SharedPrefs.
        return FirebaseAuth.getInstance().getCurrentUser() != null && !TextUtils.isEmpty(getUserData().getId());
    }

    private void initZendeskConfigurations(UserData userData) {
        String name = userData.getFirstName() + " " + userData.getLastName();
        String email = userData.getEmail();
        new ZendeskSupportConfig(context).setUser(name, email);
        // Tagged "smarter_products"; initElectroluxZendeskConfigurations uses
        // "electrolux_products" instead.
        new ZendeskChatConfig(context).setUserWithNote(name, email, "smarter_products");
    }

    @Override
    public void initElectroluxZendeskConfigurations() {
        // Reads the userData field directly, not getUserData, so the field must already be set or
        // loaded in this instance.
        String name = userData.getFirstName() + " " + userData.getLastName();
        String email = userData.getEmail();
        new ZendeskSupportConfig(context).setUser(name, email);
        new ZendeskChatConfig(context).setUserWithNote(name, email, "electrolux_products");
    }

    @Override
    public void initZendesk() {
        // Same as initZendeskConfigurations but from the cached field, which must already be set
        // or loaded.
        String name = userData.getFirstName() + " " + userData.getLastName();
        String email = userData.getEmail();
        new ZendeskSupportConfig(context).setUser(name, email);
        new ZendeskChatConfig(context).setUserWithNote(name, email, "smarter_products");
    }
}
