/*
 * Defines the values every payee supplies: a display identifier and name, a default amount and
 * narration, account privileges and name-check details.
 */
package payments;

import account2.AccountPrivileges;

import app.namecheck.NameCheckResult;

import java.math.BigDecimal;

public interface Payee {

    String getDisplayIdentifier();

    String getDisplayName();

    BigDecimal getDefaultAmount();

    String getDefaultNarration();

    AccountPrivileges getAccountPrivileges();

    NameCheckResult getNameCheckDetails();
}
