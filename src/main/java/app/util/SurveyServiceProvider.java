/*
 * Keeps one shared provider that creates its ServiceClient lazily on the first getService call.
 * The SystemHelper passed on that call is used, and later arguments are ignored while the client
 * is cached. reset drops the provider, so the next getInstance builds a new one with no client.
 */
package app.util;

import app.network.InstalmentLoanProgressServiceClient;
import app.network.ServiceClient;

public class SurveyServiceProvider {

  private static SurveyServiceProvider instance;

  private ServiceClient surveyService;

  public static SurveyServiceProvider getInstance() {
    if (instance == null) {
      instance = new SurveyServiceProvider();
    }
    return instance;
  }

  public ServiceClient getService(SystemHelper systemHelper) {
    if (surveyService == null){
      surveyService = new InstalmentLoanProgressServiceClient(systemHelper);
    }
    return surveyService;
  }

  public static void reset() {
    instance = null;
  }

}
