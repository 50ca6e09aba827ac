/*
 * Builds the FAQ list once, in the constructor, from a JSON array held in the string resource
 * faq_list; each element is an object with "q" and "a" fields.
 */
package app.faq;

import android.content.Context;

import com.oblemex.gw.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FaqList {

	public List<FaqItem> faqItems = new ArrayList<>();

	public FaqList(Context context) {
		parseFaqJson(context.getString(R.string.faq_list));
	}

	private void parseFaqJson(String faqJson) {
		if (faqJson == null) {
			return;
		}
		try {
			// Invalid JSON leaves the list empty. Elements that aren't objects are skipped, and a
			// missing "q" or "a" becomes "" through optString.
			JSONArray jsonArray = new JSONArray(faqJson);

			for (int i = 0, len = jsonArray.length(); i < len; i++) {
				JSONObject object = jsonArray.optJSONObject(i);
				if (object == null) continue;

				FaqItem faqItem = new FaqItem();
				faqItem.setQuestion(object.optString("q"));
				faqItem.setAnswer(object.optString("a"));
				faqItems.add(faqItem);
			}
		} catch (Exception e) {}
	}

	public static class FaqItem {
		private String question = "";
		private String answer = "";

		public String getAnswer() {
			return answer;
		}

		public void setAnswer(String answer) {
			this.answer = answer;
		}

		public String getQuestion() {
			return question;
		}

		public void setQuestion(String question) {
			this.question = question;
		}
	}

}
