/*
 * Holds one recognition outcome, which AsrSessionManager fills from a server response and
 * TextHitController serializes to JSON.
 */
package app.speech.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音识别结果
 */
public class RecognitionResult {

    public boolean isHit;//命中状态（true|false）

    public String keyWord;//命中关键词，取keyWordList中的第一个

    public List<String> keyWordList = new ArrayList<>();//命中时为返回结果中的hitItemContent字段值的字符串列表
    public List<Integer> numberList = new ArrayList<>();//返回结果中的number字段值的number列表
    public String text;//识别的文本内容
    public String wordType;//识别到的热词类型（number|text）
}
