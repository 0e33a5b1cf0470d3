/*
 * Values giving why a survey is unavailable; there are three of them.
 */
package messaging;

public enum SurveyUnavailableReason {

    NO_NETWORK,
    NOT_ACTIVE,
    POST_SURVEY_IN_PROGRESS
}
