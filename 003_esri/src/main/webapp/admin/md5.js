// MD5 as hex, over the low byte of each character (the admin password is stored as the MD5 of its
// single-byte text); the login form sends this instead of the typed password.
function md5(s) {
  var r = [7, 12, 17, 22, 5, 9, 14, 20, 4, 11, 16, 23, 6, 10, 15, 21], k = [], i, j;
  for (i = 0; i < 64; i++) k[i] = Math.floor(Math.abs(Math.sin(i + 1)) * 4294967296) | 0;
  var n = ((s.length + 8) >> 6) + 1, w = [];
  for (i = 0; i < n * 16; i++) w[i] = 0;
  for (i = 0; i < s.length; i++) w[i >> 2] |= (s.charCodeAt(i) & 255) << ((i % 4) * 8);
  w[i >> 2] |= 0x80 << ((i % 4) * 8);
  w[n * 16 - 2] = s.length * 8;
  var h = [0x67452301, 0xefcdab89 | 0, 0x98badcfe | 0, 0x10325476];
  for (i = 0; i < w.length; i += 16) {
    var a = h[0], b = h[1], c = h[2], d = h[3];
    for (j = 0; j < 64; j++) {
      var f, g;
      if (j < 16) { f = (b & c) | (~b & d); g = j; }
      else if (j < 32) { f = (d & b) | (~d & c); g = (5 * j + 1) % 16; }
      else if (j < 48) { f = b ^ c ^ d; g = (3 * j + 5) % 16; }
      else { f = c ^ (b | ~d); g = (7 * j) % 16; }
      var x = (a + f + k[j] + w[i + g]) | 0, sh = r[(j >> 4) * 4 + j % 4];
      a = d; d = c; c = b;
      b = (b + ((x << sh) | (x >>> (32 - sh)))) | 0;
    }
    h[0] = (h[0] + a) | 0; h[1] = (h[1] + b) | 0; h[2] = (h[2] + c) | 0; h[3] = (h[3] + d) | 0;
  }
  var hex = '';
  for (i = 0; i < 16; i++) hex += (((h[i >> 2] >>> ((i % 4) * 8)) & 255) | 256).toString(16).substr(1);
  return hex;
}
