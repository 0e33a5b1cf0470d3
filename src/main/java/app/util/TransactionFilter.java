/*
 * Filters transactions against a typed query. The query is split on spaces into lowercase terms. A
 * transaction is kept only when every term matches either the start of its formatted amount or any
 * part of its lowercased narrative. Matching transactions keep their input order in a new list.
 */
package app.util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import payments.TransactionDetail;

public class TransactionFilter {

    public static List<TransactionDetail> filterTransactions(List<TransactionDetail> transDetails, CharSequence filterString) {
        List<TransactionDetail> filteredList = new ArrayList<>();
        ArrayList<String> searchTerms = splitSearchTerms(filterString);

        Iterator<TransactionDetail> i = transDetails.iterator();
        while (i.hasNext()) {
            TransactionDetail transactionDetail = i.next();

            if (matchesTransaction(transactionDetail, searchTerms)) {
                filteredList.add(transactionDetail);
            }
        }
        return filteredList;
    }

    public static ArrayList<String> splitSearchTerms(CharSequence queryText) {
        ArrayList<String> searchTerms = new ArrayList<>();
        // Lowercasing here is needed because matchesTransaction lowercases only the narrative.
        String[] queryTextArray = queryText.toString().split(" ");
        for (int i = 0; i < queryTextArray.length; i++) {
            searchTerms.add(queryTextArray[i].toLowerCase());
        }
        return searchTerms;
    }

    /**
     * The term's leading characters decide how much of the formatted amount to compare. With the
     * +$1.23 form, "+$1" and "$1.2" match, and "1.2" matches the digits after the sign and symbol.
     * "-1" does not match because the sign differs.
     */
    private static boolean matchesAmount(String term, BigDecimal amount) {
        // create signed currency string like +$1.23
        String signedAmountWithCurrencySymbol = FormatUtils.formatSignedCurrency(amount);
        String strippedAmount;

        if (term.startsWith("+$") || term.startsWith("-$")) {
            // full amount with sign and symbol, e.g. +$1
            strippedAmount = signedAmountWithCurrencySymbol;

        } else if (term.startsWith("+") || term.startsWith("-")) {
            // full amount with sign, no symbol, e.g. +1
            strippedAmount = signedAmountWithCurrencySymbol.replace("$", "");

        } else if (term.startsWith("$") || term.startsWith("$")) {
            // full amount with symbol, no sign, e.g. $1
            strippedAmount = signedAmountWithCurrencySymbol.replace("-", "")
                    .replace("+", "");

        } else
            // full amount with no sign or symbol, e.g. 1
            strippedAmount = signedAmountWithCurrencySymbol.substring(2); // remove sign and symbol

        // The second test lets a term typed without grouping commas match an amount formatted with
        // them.
        return strippedAmount.startsWith(term) ||
                strippedAmount.replace(",", "") // remove commas
                        .startsWith(term);
    }

    /**
     * Every term must match, each either by amount or by narrative, and an empty term list keeps
     * the transaction. Terms should already be lowercase, as splitSearchTerms makes them, because
     * only the narrative is lowercased here.
     */
    public static boolean matchesTransaction(TransactionDetail transactionDetail, List<String> searchTerms) {

        String sanitizedTransactionDescription = transactionDetail.getNarrative().toLowerCase();
        BigDecimal transactionAmount = transactionDetail.getAmount();

        for (String term : searchTerms) {
            if (!matchesAmount(term, transactionAmount)) {
                if (!sanitizedTransactionDescription.contains(term)) {
                    return false;
                }
            }
        }
        return true;
    }
}
