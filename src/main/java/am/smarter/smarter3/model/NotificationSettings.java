package am.smarter.smarter3.model;

// marker interface
public interface NotificationSettings {

}
