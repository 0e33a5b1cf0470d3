package app.response;

/**
 * Use this class to wrap responses whose common values are nested under
 * the "Result" key.
 */
public class Result extends BaseResult {

   @Override
   public String getResultKey() {
      // Subclasses inherit this key unless they override it, as DetailsResult does.
      return "Result";
   }
}
