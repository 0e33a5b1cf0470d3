package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import accounts.UserContext;
import app.response.SurveyInfo;

public class SurveyHelper {
  /**
   * This seam lets the random draw be replaced.
   */
  public interface RandomSource{
    double scale(double magnitude);
  }

  class RandomRangeSource implements RandomSource {
    @Override
    public double scale(double magnitude){
      return magnitude * (new Random()).nextDouble();
    }
  }

  private RandomSource randomSource;

  public SurveyHelper(){
    randomSource = new RandomRangeSource();
  }

  /**
   * Compares whole days between today on the server's clock and the stored prompt date, with times
   * dropped by the format. An unset or unparsable stored date logs and gives 0.
   */
  private int daysSinceSurveyPrompt(){
    int differenceInDays = 0;

    String lastDatePrompted = PreferencesHelper.getString2("SURVEY_PROMPT_SHOWN_DATE");

    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");

    String currentDate = format.format(UserContext.getInstance().getServerDate().getTime());

    try {
      Date from = format.parse(currentDate);
      Date to = format.parse(lastDatePrompted);

      // Rounded to whole days, so a server date 10 days after the stored date gives 10.
      differenceInDays = DateUtils.INSTANCE.daysBetween(to, from);
      AppLogger.logInfo("SurveyDataHelper", "Number of days since last survey shown: " + differenceInDays);
    }
    catch (ParseException ex)
    {
      ex.printStackTrace();
    }

    return differenceInDays;
  }

  private boolean meetsCriteria(SurveyInfo info) {
    int days = daysSinceSurveyPrompt();
    double scaledValue = randomSource.scale(100);
    // Rounds to one decimal, so 42.37 becomes 42.4. The rate is compared as a percentage, and a
    // rate of 100 always passes.
    double rndValue = Math.round(scaledValue * 10) / 10.0;
    return (days >= info.getFrequency() && info.getRate() >= rndValue);
  }

  public boolean shouldShowSurvey(SurveyInfo surveyInfo) {

    // A zero rate or zero frequency turns the survey off.
    if(surveyInfo == null || surveyInfo.getRate() == 0 || surveyInfo.getFrequency() == 0) {
      return false;
    }

    return meetsCriteria(surveyInfo);
  }

}
