// Stand-in for the consent platform's request parameters; the stand-in needs none.
package userconsent;

public class ConsentRequest {

    public static class Builder {
        public ConsentRequest build() {
            return new ConsentRequest();
        }
    }
}
