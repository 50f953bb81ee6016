/*
 * Bank card number field. Entry is numeric and capped at 23 characters, GroupingTextWatcher
 * regroups it into blocks of four, and addInputContainer strips those spaces out again. Optional
 * rules from the params array regex are tried in order during validation. The first rule whose
 * pattern matches either accepts the number, or runs a Luhn check with the rule's prefix prepended
 * when its check flag is on. With no match, the number needs 13 to 19 digits and a passing Luhn
 * check.
 */
package unnamed;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CardNumberField extends BaseInputView {
  public CardNumberField(final Context context, final int maxLength, final JSONObject params) {
    super(context, maxLength, params, (byte) 0);

    this.inputField.addTextWatcher(textWatcher);
    // 23 characters fit 19 digits plus the 4 spaces that separate five groups.
    this.inputField.addFilter(new InputFilter.LengthFilter(23));
    this.inputField.setInputType(InputType.TYPE_CLASS_NUMBER); // 数字

    if (this.readonly) {
      this.inputField.setVisibility(View.GONE);

      TextView maskedValue = new TextView(this.context);
      maskedValue.setSingleLine(true);
      // The read-only view replaces the editor and shows label and value on one line. Middle
      // ellipsizing keeps both ends visible when the line is too long.
      maskedValue.setEllipsize(TextUtils.TruncateAt.MIDDLE);

      String fullValue = this.label + " " + this.value;
      maskedValue.setTextSize(ThemeSizes.textSize);
      maskedValue.setText(fullValue);

      this.inputContainer.addView(maskedValue);
    }

    JSONArray regexArray = JsonUtil.getJsonArray(params, "regex");
    if (regexArray != null) {
      if (this.patterns == null) {
        this.patterns = new ArrayList<PatternRule>();
      }

      // Rules keep their array order, which decides which pattern wins in isInputValid. Entries
      // for which getJsonObject returns null are skipped.
      for (int i = 0; i < regexArray.length(); i++) {
        JSONObject obj = (JSONObject) JsonUtil.getJsonObject(regexArray, i);
        if (obj != null) {
          this.patterns.add(new PatternRule(obj));
        }
      }
    }
  }

  private TextWatcher textWatcher = new GroupingTextWatcher(this);
  private ArrayList<PatternRule> patterns = null;

  /**
   * Luhn check that expects a non-empty string of ASCII digits, whose last character is the check
   * digit. Walking left from the digit before it, every other digit, starting with the first, is
   * doubled. Example: 79927398713 sums its first ten digits to 67, so the expected check digit is
   * 3.
   */
  private static boolean luhnCheck(final String cardNumber) {
    int len = cardNumber.length();
    char[] cardChrs = cardNumber.toCharArray();
    int num = 0, add = 0;
    char last = cardChrs[len - 1];
    for (int i = len-1-1, j = 0; i >= 0; i--, j++) {
      num = cardChrs[i];
      num = num - 0x30;
      if (j % 2 == 0) {
        num *= 2;
        // Adds the two decimal digits of the doubled value, so 8 doubled is 16, which gives 1 + 6
        // = 7.
        num = (num / 10) + (num % 10);
      }
      add += num;
    }
    int mod = add % 10;
    // A sum already divisible by 10 expects 0, not 10.
    int vchk = (mod == 0 ? 0 : 10 - mod);
    char vchkc = (char) (0x30 + vchk);

    boolean result = (vchkc == last);
    return result;
  }

  @Override
  public final boolean isInputValid() {
    if (this.readonly) {
      return true;
    }

    String value = this.addInputContainer();
    // A matching rule returns at once, so matched is still false whenever a rule without a pattern
    // is reached. Such a rule is therefore skipped.
    if (this.patterns != null && this.patterns.size() > 0) {
      boolean matched = false;
      for (int i = 0; i < this.patterns.size(); i++) {
        PatternRule rule = this.patterns.get(i);
        if (rule.getPattern() != null) {
          matched = value.matches(rule.getPattern());
        }
        if (matched) {
          if (rule.isCheck()) {
            // The prefix is joined to the number only for the Luhn check. A matched rule also
            // bypasses the 13-to-19 length check below.
            value = rule.getPrefix() + value;
            return luhnCheck(value);
          }
          return true;
        }
      }
    }

    /**检测号码范围**/
    if ((13 > value.length()) || (19 < value.length())) {
      return false;
    }

    // Reached when no rule exists or none matched, and the length is in range.
    return luhnCheck(value);
  }

  @Override
  public final String addInputContainer() {
    // Removes the grouping spaces, so "6222 0212" yields 62220212.
    return this.inputField.getValue().replace(" ", "");
  }

  /**
   * One entry of the regex array. pattern must match the whole number, as String.matches requires,
   * and isCheck is read as a string.
   */
  final class PatternRule {
    private String pattern = null;
    private String prefix = null;
    private String check = null;

    public PatternRule(final JSONObject object) {
      pattern = JsonUtil.getString(object, "pattern");
      prefix = JsonUtil.getString(object, "prefix");
      check = JsonUtil.getString(object, "isCheck");
    }

    public final String getPattern() {
      return this.pattern;
    }

    public final boolean isCheck() {
      // The check stays on unless isCheck is exactly false, ignoring case. A missing key, "no" or
      // "0" all leave it on.
      return (check == null || !"false".equalsIgnoreCase(check));
    }

    public final String getPrefix() {
      return this.prefix;
    }
  }
}
