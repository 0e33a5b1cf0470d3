package app.response;

/**
 * Model class to wrap the result of a delete request.
 */
public class DeleteResult extends BaseResult {
   @Override
   public String getResultKey() {
      // Delete responses keep their common values under this key instead of "Result".
      return "DeleteResult";
   }
}
