/* Stand-in: bank cards, ID photos, service phone and suggestions of the campus stand-in server. */
package campus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CardEndpoints {
    public static final String SERVICE_PHONE = "0571-88886666";

    static void register(CampusServer server) {
        server.onSignedIn("/account/getbankcards", request -> {
            List<Map<String, String>> cards = new ArrayList<Map<String, String>>();
            for (String cardNo : request.account.bankCards) {
                Map<String, String> card = new LinkedHashMap<String, String>();
                card.put("bankcardno", cardNo);
                cards.add(card);
            }
            return cards;
        });

        server.onSignedIn("/account/bindbankcard", request -> {
            String cardNo = String.valueOf(request.param("bankcardno"));
            if (!cardNo.matches("\\d{16,19}")) {
                return CampusServer.ret("1", "银行卡号不正确");
            }
            if (request.account.bankCards.contains(cardNo)) {
                return CampusServer.ret("2", "该银行卡已绑定");
            }
            request.account.bankCards.add(cardNo);
            return CampusServer.ret("0", "绑定成功");
        });

        server.onSignedIn("/account/getidphotostate", request -> request.account.idPhotoFront == null
                ? CampusServer.ret("1", "身份证正面未上传") : CampusServer.ret("0", ""));

        // type "front": the ID card front; "standard": the ID photo, taken only after the front.
        server.onSignedIn("/account/uploadidphoto", request -> {
            String photo = request.param("photo");
            if (photo == null || photo.isEmpty()) {
                return CampusServer.ret("1", "照片不能为空");
            }
            if ("front".equals(request.param("type"))) {
                request.account.idPhotoFront = photo;
            } else if (request.account.idPhotoFront == null) {
                return CampusServer.ret("2", "请先上传身份证正面");
            } else {
                request.account.photo = photo;
            }
            return CampusServer.ret("0", "上传成功");
        });

        server.onSignedIn("/account/getservicephone", request -> {
            Map<String, Object> reply = CampusServer.ret("0", "");
            reply.put("phone", SERVICE_PHONE);
            return reply;
        });

        server.onSignedIn("/account/addsuggestion", request -> {
            String content = request.param("content");
            if (content == null || content.trim().isEmpty()) {
                return CampusServer.ret("1", "意见内容不能为空");
            }
            request.account.suggestions.add(content);
            return CampusServer.ret("0", "提交成功，感谢您的建议！");
        });
    }
}
