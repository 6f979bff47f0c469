/*
 * Stores and reads connector variables in the PubVar table, chiefly a connector's auth tokens,
 * which are kept as four rows whose codes share one prefix. Every query and update passes through
 * ofConnector, which pins belongId to the connector and belongType to "connector". Writes go
 * through setValue, which inserts a row only when updating touched none, so later writes overwrite
 * earlier ones. getPublicValue resolves a value that is exactly one ${code} expression against
 * that connector's rows.
 */
package com.garnedor.hussar.support.engine.plugin.pub.service.impl;

import com.baomidou.mybatisplus.core.conditions.AbstractLambdaWrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.garnedor.hussar.support.engine.plugin.pub.dao.PubVarMapper;
import com.garnedor.hussar.support.engine.plugin.pub.entity.PubVar;
import com.garnedor.hussar.support.engine.plugin.pub.enums.PubVarTypeEnum;
import com.garnedor.hussar.support.engine.plugin.pub.model.AuthTokenInfo;
import com.garnedor.hussar.support.engine.plugin.pub.service.PubVarService;
import com.garnedor.hussar.support.mp.base.service.impl.HussarServiceImpl;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 公共变量服务实现类：连接器的变量及其认证token（以 global.connector.auth.* 变量保存）
 * </p>
 *
 */
@Service
public class PubVarServiceImpl extends HussarServiceImpl<PubVarMapper, PubVar> implements PubVarService {

    /**
     * 认证token变量标识前缀
     */
    private static final String AUTH_PREFIX = "global.connector.auth.";
    /**
     * These are the four full variable codes. getAuthTokenInfo and resetAuthTokenInfo select them
     * by the shared prefix, so any new token field must keep that prefix.
     */
    private static final String ACCESS_TOKEN = AUTH_PREFIX + "accessToken";
    private static final String REFRESH_TOKEN = AUTH_PREFIX + "refreshToken";
    private static final String EXPIRE_TIME = AUTH_PREFIX + "expireTime";
    private static final String REFRESH_EXPIRE_TIME = AUTH_PREFIX + "refreshExpireTime";

    /**
     * 整个值为一个 ${变量标识} 表达式
     */
    private static final Pattern EXPRESSION = Pattern.compile("^\\$\\{([^}]+)}$");

    /**
     * 初始化连接器的认证token变量（值为空）
     * @param connectorId 连接器id
     */
    @Override
    public void initAuthTokenInfo(Long connectorId) {
        // All token fields are still null here, so this writes or creates the four rows with null
        // values.
        AuthTokenInfo tokenInfo = new AuthTokenInfo();
        tokenInfo.setConnectorId(connectorId);
        setAuthTokenInfo(tokenInfo);
    }

    /**
     * 保存连接器的认证token
     * @param tokenInfo token信息
     */
    @Override
    public void setAuthTokenInfo(AuthTokenInfo tokenInfo) {
        Long connectorId = tokenInfo.getConnectorId();
        setValue(connectorId, ACCESS_TOKEN, tokenInfo.getAccessToken());
        setValue(connectorId, REFRESH_TOKEN, tokenInfo.getRefreshToken());
        // Times are stored as ISO-8601 text and null stays null, so getAuthTokenInfo can parse
        // them back.
        setValue(connectorId, EXPIRE_TIME, toText(tokenInfo.getExpireTime()));
        setValue(connectorId, REFRESH_EXPIRE_TIME, toText(tokenInfo.getRefreshExpireTime()));
    }

    /**
     * 获取连接器的认证token
     * @param connectorId 连接器id
     * @return token信息，不为null
     */
    @Override
    public AuthTokenInfo getAuthTokenInfo(Long connectorId) {
        // Rows are keyed by their full code. A code that appears twice keeps the value of the last
        // row listed, and codes under the prefix other than the four known ones are ignored.
        Map<String, String> values = new HashMap<>();
        list(ofConnector(new LambdaQueryWrapper<PubVar>(), connectorId).likeRight(PubVar::getVarCode, AUTH_PREFIX))
                .forEach(pubVar -> values.put(pubVar.getVarCode(), pubVar.getVarValue()));
        // Built even when no rows exist, so callers get an object with only connectorId set
        // instead of null.
        AuthTokenInfo tokenInfo = new AuthTokenInfo();
        tokenInfo.setConnectorId(connectorId);
        tokenInfo.setAccessToken(values.get(ACCESS_TOKEN));
        tokenInfo.setRefreshToken(values.get(REFRESH_TOKEN));
        tokenInfo.setExpireTime(toTime(values.get(EXPIRE_TIME)));
        tokenInfo.setRefreshExpireTime(toTime(values.get(REFRESH_EXPIRE_TIME)));
        return tokenInfo;
    }

    /**
     * 清空连接器的认证token
     * @param connectorId 连接器id
     * @return 是否清空成功
     */
    @Override
    public boolean resetAuthTokenInfo(Long connectorId) {
        // Sets every prefixed value of the connector to null without deleting the rows.
        // MyBatis-Plus reports false when no row matched, for example for a connector whose tokens
        // were never initialized.
        return update(ofConnector(new LambdaUpdateWrapper<PubVar>(), connectorId)
                .set(PubVar::getVarValue, null)
                .likeRight(PubVar::getVarCode, AUTH_PREFIX));
    }

    /**
     * 获取公共变量值
     * @param belongId 所属连接器id
     * @param value 值或表达式
     * @return 变量值
     */
    @Override
    public String getPublicValue(Long belongId, String value) {
        // The whole string must be one expression: "${apiKey}" looks up the code apiKey, while
        // "abc", "x${apiKey}" and "${}" come back unchanged.
        Matcher matcher = EXPRESSION.matcher(value);
        if (!matcher.matches()) {
            return value;
        }
        PubVar pubVar = getOne(ofConnector(new LambdaQueryWrapper<PubVar>(), belongId).eq(PubVar::getVarCode, matcher.group(1)));
        // A matching expression with no such variable yields null rather than the raw text.
        return pubVar == null ? null : pubVar.getVarValue();
    }

    /**
     * 更新连接器的变量值，变量不存在时新增
     */
    private void setValue(Long connectorId, String varCode, String varValue) {
        // Updates first. MyBatis-Plus returns true when at least one row changed, so an existing
        // row is overwritten rather than duplicated.
        boolean updated = update(ofConnector(new LambdaUpdateWrapper<PubVar>(), connectorId)
                .set(PubVar::getVarValue, varValue)
                .eq(PubVar::getVarCode, varCode));
        if (!updated) {
            PubVar pubVar = new PubVar();
            pubVar.setBelongId(connectorId);
            pubVar.setBelongType(PubVarTypeEnum.CONNECTOR.getType());
            pubVar.setVarCode(varCode);
            pubVar.setVarValue(varValue);
            save(pubVar);
        }
    }

    /**
     * 限定为某个连接器的变量
     */
    private static <W extends AbstractLambdaWrapper<PubVar, W>> W ofConnector(W wrapper, Long connectorId) {
        // Generic over the wrapper type, so one owner filter serves both LambdaQueryWrapper and
        // LambdaUpdateWrapper. The caller keeps chaining set, eq or likeRight on the returned
        // wrapper.
        return wrapper.eq(PubVar::getBelongId, connectorId)
                .eq(PubVar::getBelongType, PubVarTypeEnum.CONNECTOR.getType());
    }

    private static String toText(LocalDateTime time) {
        return time == null ? null : time.toString();
    }

    private static LocalDateTime toTime(String text) {
        return text == null ? null : LocalDateTime.parse(text);
    }
}
