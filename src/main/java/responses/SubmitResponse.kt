package responses

import app.response.Result

/**
 * The bank's reply to a home-loan application or enquiry: only its result status is read.
 */
class SubmitResponse : Result()
