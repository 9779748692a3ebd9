package app.admin.action;

/** An action class for the tests, named as an application names its own. */
public class UserAction {
}
