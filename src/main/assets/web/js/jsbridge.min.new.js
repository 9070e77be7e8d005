/* The page side of the app's bridge: MnaJsBridge.call(method, params, callback) loads
   jsbridge://<method>?callback=<fn>&cbId=<n>&id=<id>&<params> in a hidden frame; the app answers by
   calling window[fn]({type, cbId, id, ret, msg, result, data}) (ret 0 = success). */
(function (w, d) {
  if (w.MnaJsBridge) return;
  var seq = 0;
  function call(method, params, callback) {
    var cbId = ++seq, fn = '__mnaBridgeCb' + cbId, q = [];
    params = params || {};
    w[fn] = function (res) { if (res && res.type !== 'event') delete w[fn]; if (callback) callback(res); };
    q.push('callback=' + fn, 'cbId=' + cbId, 'id=' + encodeURIComponent(params.id || ''));
    for (var k in params) {
      if (k === 'id' || !params.hasOwnProperty(k)) continue;
      var v = params[k];
      q.push(encodeURIComponent(k) + '=' + encodeURIComponent(typeof v === 'object' ? JSON.stringify(v) : v));
    }
    var f = d.createElement('iframe');
    f.style.display = 'none';
    f.src = 'jsbridge://' + method + '?' + q.join('&');
    d.documentElement.appendChild(f);
    setTimeout(function () { f.parentNode && f.parentNode.removeChild(f); }, 0);
    return cbId;
  }
  w.MnaJsBridge = { call: call };
})(window, document);
