/*
 * Stand-in for the chat vendor SDK's error codes (the SDK is served by no registry): the code a
 * logged failure is filed under, with the codes its callers log (app/preview FileUtils,
 * TokenUtils, DocumentUtils). The SDK copy also names it app.errors.ErrorCode.
 */
package errors;

public enum ErrorCode {
    ERR_00000012, ERR_00000013, ERR_00000014, ERR_0000001B, ERR_0000001C, ERR_0000001D, ERR_0000001E,
    ERR_0000001F, ERR_00000020, ERR_00000021, ERR_000000BA, ERR_00000141, ERR_00000143, ERR_00000144
}
