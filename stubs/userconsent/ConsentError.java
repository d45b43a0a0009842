// Stand-in for the consent platform's error type; the stand-in platform never reports one.
package userconsent;

public class ConsentError {
}
